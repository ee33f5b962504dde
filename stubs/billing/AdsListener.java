// Stand-in for Google Play Billing's purchases-updated listener (app-side name). Not the real
// library.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface AdsListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

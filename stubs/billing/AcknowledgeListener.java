// Stand-in for Google Play Billing's acknowledge listener (app-side name). Not the real library.
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeListener {
    void onAcknowledged(BillingResult billingResult);
}

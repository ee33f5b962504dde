// Stand-in for Google Play Billing's connection state listener (app-side name). Not the real
// library.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {
    void onSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

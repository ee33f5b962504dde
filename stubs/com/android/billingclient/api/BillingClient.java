// Stand-in for Google Play Billing's BillingClient: connects at once and answers unpaid unless a
// test sets a purchase. Not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** Response codes a BillingResult carries. */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the purchase the client reports from the purchase query and the purchase flow; null
     * clears it. Only tests call this.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Connects: the client is ready and the listener hears OK at once. */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    /** Queries purchases: the test purchase when one is set, else none. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onPurchasesResponse(new BillingResult(BillingResponseCode.OK), currentPurchases());
    }

    /** Answers one ProductDetails per product asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails());
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** Launches the purchase flow: with no test purchase it ends as cancelled by the user. */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (testPurchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), currentPurchases());
        }
    }

    /** Marks the purchase with the given token acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener acknowledgeListener) {
        if (testPurchase != null && testPurchase.getPurchaseToken().equals(params.getPurchaseToken())) {
            testPurchase.acknowledge();
        }
        acknowledgeListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    private static List<Purchase> currentPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchase != null) {
            purchases.add(testPurchase);
        }
        return purchases;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** Enables pending purchases; the stand-in always accepts them. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

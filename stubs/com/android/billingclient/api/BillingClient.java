// Stand-in for Google Play Billing's BillingClient: connects at once and answers unpaid unless a
// test sets a purchase. Not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.AdsListener;
import billing.BillingStateListener;
import billing.PurchaseQueryParams;

public class BillingClient {

    /** Response codes a BillingResult carries. */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static Purchase testPurchase;

    private final AdsListener listener;
    private boolean ready;

    private BillingClient(AdsListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the purchase the client reports from the purchase query and the purchase flow; null
     * clears it. Only tests call this.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    /** Connects: the client is ready and the listener hears OK at once. */
    public void g(BillingStateListener stateListener) {
        ready = true;
        stateListener.onSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean b() {
        return ready;
    }

    /** Queries purchases: the test purchase when one is set, else none. */
    public void f(PurchaseQueryParams params, PurchasesResponseListener responseListener) {
        responseListener.onPurchasesResponse(new BillingResult(BillingResponseCode.OK), currentPurchases());
    }

    /** Answers one ProductDetails per product asked. */
    public void e(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails());
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** Launches the purchase flow: with no test purchase it ends as cancelled by the user. */
    public void c(Activity activity, BillingFlowParams params) {
        if (testPurchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), currentPurchases());
        }
    }

    /** Marks the purchase with the given token acknowledged. */
    public void a(AcknowledgeParams params, AcknowledgeListener acknowledgeListener) {
        if (testPurchase != null && testPurchase.c().equals(params.getPurchaseToken())) {
            testPurchase.acknowledge();
        }
        acknowledgeListener.onAcknowledged(new BillingResult(BillingResponseCode.OK));
    }

    private static List<Purchase> currentPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchase != null) {
            purchases.add(testPurchase);
        }
        return purchases;
    }

    public static class Builder {
        private AdsListener listener;

        /** Enables pending purchases; the stand-in always accepts them. */
        public Builder b() {
            return this;
        }

        public Builder d(AdsListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}

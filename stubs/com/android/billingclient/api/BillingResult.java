// Stand-in for Google Play Billing's BillingResult: holds a response code. Not the real library.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code, one of BillingClient.BillingResponseCode. */
    public int getResponseCode() {
        return responseCode;
    }
}

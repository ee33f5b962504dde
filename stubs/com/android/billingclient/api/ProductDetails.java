// Stand-in for Google Play Billing's ProductDetails: the product id and type asked for. Not the
// real library.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}

// Stand-in for Google Play Billing's ProductDetails: one for each product asked for. Not the
// real library.
package com.android.billingclient.api;

public class ProductDetails {
    ProductDetails() {
    }
}

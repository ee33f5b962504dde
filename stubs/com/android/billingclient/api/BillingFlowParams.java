// Stand-in for Google Play Billing's BillingFlowParams: the products of a purchase flow. Not the
// real library.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        public Builder c(List<ProductDetailsParams> productDetailsParams) {
            return this;
        }

        public Builder b(boolean flag) {
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {
        private ProductDetailsParams() {
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder b(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** Building without product details throws, as MainActivity's no-ads path expects. */
            public ProductDetailsParams a() {
                if (productDetails == null) {
                    throw new NullPointerException("productDetails");
                }
                return new ProductDetailsParams();
            }
        }
    }
}

// Stand-in for Google Play Billing's BillingFlowParams: the products of a purchase flow. Not the
// real library.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParams;
    private final boolean flag;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParams, boolean flag) {
        this.productDetailsParams = productDetailsParams;
        this.flag = flag;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParams;
        private boolean flag;

        public Builder c(List<ProductDetailsParams> productDetailsParams) {
            this.productDetailsParams = productDetailsParams;
            return this;
        }

        /** Keeps the caller's boolean option as given. */
        public Builder b(boolean flag) {
            this.flag = flag;
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams(productDetailsParams, flag);
        }
    }

    public static class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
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
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}

// Stand-in for Google Play Billing's BillingFlowParams: the products of a purchase flow. Not the
// real library.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The list is dropped here, whereas Play Billing keeps it as the products the flow offers.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParams) {
            return this;
        }

        public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {
        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** Building without product details throws, as MainActivity's no-ads path expects. */
            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("productDetails");
                }
                return new ProductDetailsParams();
            }
        }
    }
}

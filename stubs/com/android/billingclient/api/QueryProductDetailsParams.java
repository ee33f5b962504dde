// Stand-in for Google Play Billing's QueryProductDetailsParams: the products to look up. Not the
// real library.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> products;

        public Builder b(List<Product> products) {
            this.products = products;
            return this;
        }

        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(products);
        }
    }

    public static class Product {
        private Product() {
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            public Builder b(String productId) {
                return this;
            }

            public Builder c(String productType) {
                return this;
            }

            public Product a() {
                return new Product();
            }
        }
    }
}

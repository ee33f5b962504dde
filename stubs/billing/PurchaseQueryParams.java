// Stand-in for Google Play Billing's purchase query parameters (app-side name). Not the
// real library.
package billing;

public class PurchaseQueryParams {
    private PurchaseQueryParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public PurchaseQueryParams build() {
            return new PurchaseQueryParams();
        }
    }
}

// Stand-in for the Play Billing client 1.x. It sells nothing: the catalog is empty, nothing is owned and a
// purchase flow ends without a purchase. Only a test's own call (recordPurchaseForTest, addProductForTest)
// may add a product or record a purchase.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final String sku;
    private final String type;

    private BillingFlowParams(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;
        private String type;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, type);
        }
    }
}

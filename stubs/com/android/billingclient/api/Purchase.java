// Stand-in for the Play Billing client 1.x. It sells nothing: the catalog is empty, nothing is owned and a
// purchase flow ends without a purchase. Only a test's own call (recordPurchaseForTest, addProductForTest)
// may add a product or record a purchase.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    /**
     * The library parses purchase JSON and a signature; this keeps only sku.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase{" + sku + "}";
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}

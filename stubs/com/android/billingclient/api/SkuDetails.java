// Stand-in for the Play Billing client 1.x. It sells nothing: the catalog is empty, nothing is owned and a
// purchase flow ends without a purchase. Only a test's own call (recordPurchaseForTest, addProductForTest)
// may add a product or record a purchase.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String title;
    private final String description;

    /**
     * Unlike the library, which parses one JSON string, this takes fields.
     */
    public SkuDetails(String sku, String price, String title, String description) {
        this.sku = sku;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

// Stand-in for the Play Billing client 1.x. It sells nothing: the catalog is empty, nothing is owned and a
// purchase flow ends without a purchase. Only a test's own call (recordPurchaseForTest, addProductForTest)
// may add a product or record a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<SkuDetails> products = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test only: the store reports this SKU as bought from now on. */
    public static synchronized void recordPurchaseForTest(String sku) {
        purchases.add(new Purchase(sku));
    }

    /** Test only: the store lists this product. */
    public static synchronized void addProductForTest(SkuDetails product) {
        products.add(product);
    }

    /** Test only: the store forgets products and purchases. */
    public static synchronized void resetForTest() {
        purchases.clear();
        products.clear();
    }

    /**
     * The context is ignored here; the real builder needs it to bind the Play Store billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always ends OK; the real client can report BILLING_UNAVAILABLE or
        // SERVICE_UNAVAILABLE.
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The flow shows nothing and ends as cancelled: no purchase is made. A SKU already bought (only a test's
     * own call records one) is refused at once with ITEM_ALREADY_OWNED, as the store does.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(params.getSku())) {
                    return BillingResponse.ITEM_ALREADY_OWNED;
                }
            }
        }
        handler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(purchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails product : products) {
                if (params.getSkusList().contains(product.getSku())) {
                    found.add(product);
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(
                ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED, found));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

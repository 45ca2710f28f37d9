/*
 * Wraps one BillingClient whose purchase updates come back to this object. The constructor opens
 * the connection and, once setup answers OK, tells the listener and queries the owned in-app
 * purchases. Each request (purchase query, SKU details, purchase flow) goes through
 * executeServiceRequest, which runs it at once while serviceConnected holds and otherwise
 * reconnects first. Query results and purchase-flow results both pass through onPurchasesUpdated,
 * which keeps a running list of purchases and forwards it, or the error code, to the listener.
 */
package com.obvilor.baby.billing;

import android.app.Activity;

import app.images.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Play Billing client for one activity: connects on creation, queries the owned
 * purchases, launches purchase flows and reports every result to its BillingListener on the
 * main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Response code until the billing client setup has finished.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private static final Logger LOG = Logger.create(BillingManager.class, false);

    /**
     * Results of the billing client for the host activity.
     */
    public interface BillingListener {
        void onSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingError(int errorCode);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;
    /**
     * Purchases reported so far; connect clears it before adding the queried ones, while a
     * purchase-flow result is added to what is already held.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * Set true only by a setup answer of OK and cleared on disconnect or when the service drops,
     * so the next request reconnects first.
     */
    private boolean serviceConnected;
    private int billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public BillingManager(Activity activity, final BillingListener listener) {
        LOG.logEmptyDebug();
        this.activity = activity;
        this.listener = listener;
        // The builder registers this object as the PurchasesUpdatedListener, so purchase-flow
        // results arrive in onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();

        // Once connected, the listener is told and the purchases already owned are reported.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished();
                // connect runs its query at once here, because serviceConnected was set just
                // before this Runnable is called.
                connect();
            }
        });
    }

    /**
     * BILLING_MANAGER_NOT_INITIALIZED until setup finishes, then the setup response code.
     */
    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    /**
     * Re-queries the owned in-app purchases and reports them through onPurchasesUpdated.
     */
    public void connect() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                LOG.logInfo("queryPurchases response:{}", result.getResponseCode());
                // On a failed query the held list and the listener are left as they were.
                if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
                    return;
                }
                // Cleared first so the query result replaces the list instead of adding to it.
                purchases.clear();
                onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());
            }
        });
    }

    public void disconnect() {
        LOG.logEmptyDebug();
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
        // Cleared whether or not the client was ready, so the next request starts a new
        // connection.
        serviceConnected = false;
    }

    public void querySkuDetails(final String itemType, final List<String> skuList,
                                final SkuDetailsResponseListener responseListener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList).setType(itemType).build();
                // The details go straight to the caller's listener, not through this class's
                // BillingListener.
                billingClient.querySkuDetailsAsync(params, responseListener);
            }
        });
    }

    /**
     * Starts the purchase flow of skuId; its result comes back through onPurchasesUpdated.
     */
    public void purchase(final String skuId, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                LOG.logInfo("launch billing flow sku:{} type:{}", skuId, billingType);
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).build();
                int responseCode = billingClient.launchBillingFlow(activity, params);
                // Only a failure to launch is reported here; the outcome of a launched flow comes
                // through onPurchasesUpdated.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    listener.onBillingError(responseCode);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchaseList) {
        LOG.logInfo("onPurchasesUpdated response:{} purchases:{}", responseCode, purchaseList);
        if (responseCode == BillingClient.BillingResponse.OK) {
            // A null list on OK still notifies the listener, with the purchases already held.
            if (purchaseList != null) {
                purchases.addAll(purchaseList);
            }
            listener.onPurchasesUpdated(purchases);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            LOG.logInfo("purchase flow cancelled by the user");
        } else {
            listener.onBillingError(responseCode);
        }
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LOG.logInfo("setup finished, response:{}", responseCode);
                // Stored for every answer, OK or not, so getBillingClientResponseCode shows why
                // setup failed.
                billingClientResponseCode = responseCode;
                // On any other code the pending Runnable is dropped and serviceConnected stays
                // false.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    serviceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LOG.logInfo("service disconnected");
                serviceConnected = false;
            }
        });
    }

    /**
     * Runs the request at once when connected; otherwise reconnects first and runs it on success.
     */
    private void executeServiceRequest(Runnable request) {
        if (serviceConnected) {
            request.run();
        } else {
            // The request waits for the new setup; if that setup does not answer OK, it never
            // runs.
            startServiceConnection(request);
        }
    }
}

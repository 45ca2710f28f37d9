/*
 * Relays billing client events to MainActivity. When setup finishes it asks the activity to query
 * purchases. Purchase updates set the activity's restoreNeeded flag when either premium SKU is
 * present, and billing errors become one of two error dialogs. The restoreNeeded flag is shared
 * state: this class only ever sets it to true, and hands it to updateProPreferences on every
 * update.
 */
package com.obvilor.baby;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.billing.BillingManager;

import java.util.List;

class BillingCallback implements BillingManager.BillingListener {
    final MainActivity activity;

    BillingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished() {
        MainActivity.log.logInfo("onBillingClientSetupFinished");
        // Purchases are queried only after setup completes, so the query never runs against a
        // client that is still connecting.
        activity.queryPurchases();
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        MainActivity.log.logInfo("onPurchasesUpdated(purchases:{})", purchases);
        // A null list skips the scan but still reaches updateProPreferences with the flag's
        // current value.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "version_complete":
                    case "version_generous":
                        MainActivity.log.logInfo("You are Premium! Congratulations!!! SKU:{}", purchase.getSku());
                        // Nothing here clears the flag, so a premium SKU seen in one update keeps
                        // it true for every later update.
                        activity.restoreNeeded = true;
                        break;
                }
            }
        }
        activity.updateProPreferences(activity.restoreNeeded);
    }

    @Override
    public void onBillingError(int errorCode) {
        MainActivity.log.logInfo("({})", errorCode);
        // The seven setup and service codes share one generic message, and ITEM_ALREADY_OWNED gets
        // its own. Any other code, such as USER_CANCELED, is only logged.
        switch (errorCode) {
            case BillingClient.BillingResponse.ERROR:
            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponse.DEVELOPER_ERROR:
            case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                String message = activity.getString(R.string.error_setting_billing_service);
                activity.showErrorDialog(message);
                break;
            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                activity.showErrorDialog(activity.getString(R.string.error_billing_already_own));
                break;
            default:
                break;
        }
    }
}

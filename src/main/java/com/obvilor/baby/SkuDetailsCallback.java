/*
 * Handles the SKU details query by storing the localized prices of the two premium SKUs in the
 * activity's app preferences. A failed response code or a missing list is only logged.
 */
package com.obvilor.baby;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsCallback implements SkuDetailsResponseListener {
    final MainActivity activity;

    SkuDetailsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        if (responseCode != BillingClient.BillingResponse.OK) {
            MainActivity.log.logTrace("Unsuccessful query for {}. Error code:{}", "version_complete", responseCode);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (final SkuDetails skuDetail: skuDetailsList) {
                MainActivity.log.logInfo("Adding sku:{}, {}, {}, {}", skuDetail.getSku(), skuDetail.getTitle(), skuDetail.getPrice(), skuDetail.getDescription());
                // TextUtils.equals tolerates a null SKU. SKUs other than the two premium ones are
                // logged but not stored.
                if (TextUtils.equals(skuDetail.getSku(), "version_complete")) {
                    activity.appPreferences.setCompletePrice(skuDetail.getPrice());
                } else if (TextUtils.equals(skuDetail.getSku(), "version_generous")) {
                    activity.appPreferences.setGenerousPrice(skuDetail.getPrice());
                }
            }
        } else {
            MainActivity.log.logTrace("No skuDetailsList");
        }
    }
}

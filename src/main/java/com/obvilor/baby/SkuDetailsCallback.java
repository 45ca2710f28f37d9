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
            MainActivity.LOG.logTrace("Unsuccessful query for {}. Error code:{}", "version_complete", responseCode);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (final SkuDetails skuDetail: skuDetailsList) {
                MainActivity.LOG.logInfo("Adding sku:{}, {}, {}, {}", skuDetail.getSku(), skuDetail.d(), skuDetail.b(), skuDetail.a());
                if (TextUtils.equals(skuDetail.getSku(), "version_complete")) {
                    activity.appPreferences.setCompletePrice(skuDetail.b());
                } else if (TextUtils.equals(skuDetail.getSku(), "version_generous")) {
                    activity.appPreferences.setGenerousPrice(skuDetail.b());
                }
            }
        } else {
            MainActivity.LOG.logTrace("No skuDetailsList");
        }
    }
}

/*
 * Receives the per-category item counts fetched for a rate prompt, logs them, and sends them to
 * analytics with the device id and the install date captured when the prompt was shown.
 */
package com.obvilor.baby.fragment.base;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Map;

class CountByTypeCallback implements BabyDataManager.ResultCallback<Map<ItemCategory.CategoryType, Integer>> {
    final BaseFragment fragment;
    final String installTime;

    CountByTypeCallback(final BaseFragment fragment, final String installTime) {
        this.fragment = fragment;
        // The install time arrives already formatted by showPromptDialog.
        this.installTime = installTime;
    }

    @Override
    public void onResult(final Map<ItemCategory.CategoryType, Integer> value) {
        BaseFragment.logger.logInfo("getCountByType : {}", value);

        AnalyticsTracker.logCountEvent(value, BaseFragment.getDeviceId(), installTime);
    }
}

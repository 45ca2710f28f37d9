/*
 * Receives per-category item counts from BabyDataManager and sends them to analytics along with
 * the device id and the key given at construction. It then records in app preferences that the
 * counts have been sent.
 */
package com.obvilor.baby;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Map;

class CountByTypeCallback implements BabyDataManager.ResultCallback<Map<ItemCategory.CategoryType, Integer>> {
    final MainActivity activity;
    final String key;

    CountByTypeCallback(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onResult(Map<ItemCategory.CategoryType, Integer> result) {
        MainActivity.log.logInfo("getCountByType : {}", result);
        AnalyticsTracker.logCountEvent(result, BaseFragment.getDeviceId(), key);
        // The sent flag is set whatever the map holds, including an empty result.
        activity.appPreferences.setSendCountItems(true);
    }
}

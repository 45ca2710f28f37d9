/*
 * Receives per-category item counts from BabyDataManager, logs them through SettingsFragment's
 * logger and sends them to AnalyticsTracker as a count event tagged with the device id and the key
 * given at construction.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Map;

class CountByTypeCallback implements BabyDataManager.ResultCallback<Map<CategoryType, Integer>>{

    final SettingsFragment owner;

    final String key;

    CountByTypeCallback(SettingsFragment fragment, String keyIn) {
        owner = fragment;
        key = keyIn;
    }

    @Override
    public void onResult(Map<CategoryType, Integer> result) {
        SettingsFragment.logger.logInfo("getCountByType : {}", result);
        AnalyticsTracker.logCountEvent(result, BaseFragment.getDeviceId(), key);
    }
}

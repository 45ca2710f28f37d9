/*
 * Stores the per-gender clothes stats on the stats fragment even when it is detached. While the
 * fragment is still added, it posts GenderStatsRunnable to the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.worker.BabyDataManager;

class GenderCountCallback implements BabyDataManager.ResultCallback<CategoryStats> {

    final StatsFragment fragment;

    GenderCountCallback(StatsFragment statsFragment) {
        this.fragment = statsFragment;
    }

    @Override
    public void onResult(CategoryStats result) {
        StatsFragment.LOGGER.logDebug("getCountByGender : {}", result);
        fragment.clothesGenderStats = result;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new GenderStatsRunnable(this));
    }
}

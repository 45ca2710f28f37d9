/*
 * Receives per-validity totals for HomeFragment. While the fragment is added, it rounds the totals
 * for states 1 and 3 into the cache's packed and gone counts, then schedules
 * FragmentRefreshRunnable on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.worker.BabyDataManager;

class ValidityCountCallback implements BabyDataManager.ResultCallback<CategoryStats> {
    final HomeFragment fragment;

    ValidityCountCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CategoryStats stats) {
        HomeFragment.LOG.logInfo("getCountByValidityStat : {}", stats);
        if (!fragment.isAdded()) {
            return;
        }
        // The stats object is dereferenced without a null check, so the data manager must deliver
        // a non-null value here.
        fragment.cache.packedCount = fragment.roundToInt(stats.getTotal(Integer.valueOf(1)));
        fragment.cache.goneCount = fragment.roundToInt(stats.getTotal(Integer.valueOf(3)));
        fragment.requireActivity().runOnUiThread(new FragmentRefreshRunnable(this));
    }
}

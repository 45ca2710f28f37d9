/*
 * Stores the per-color stats on the stats fragment even when it is detached. While the fragment is
 * still added, it posts CategoryResetTask so the color stats are redrawn on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.worker.BabyDataManager;

class ColorCountCallback implements BabyDataManager.ResultCallback<CategoryStats> {

    final StatsFragment fragment;

    ColorCountCallback(StatsFragment statsFragment) {
        this.fragment = statsFragment;
    }


    @Override
    public void onResult(CategoryStats result) {
        StatsFragment.LOGGER.logDebug("getCountByColor : {}", result);
        fragment.colorStats = result;

        if (!fragment.isAdded()) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new CategoryResetTask(this));
    }

}

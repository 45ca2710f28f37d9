package com.obvilor.baby.ui;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.worker.BabyDataManager;

/**
 * Stores the acquisition stats on the stats fragment and refreshes them on the UI thread.
 */
class AcquisitionCountCallback2 implements BabyDataManager.ResultCallback<CategoryStats> {
    final StatsFragment fragment;

    AcquisitionCountCallback2(StatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CategoryStats stats) {
        StatsFragment.LOGGER.logInfo("getCountByAcquisition : {}", stats);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.clothesStats = stats;
        fragment.requireActivity().runOnUiThread(new CountsRefreshRunnable(this));
    }
}

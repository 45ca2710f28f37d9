/*
 * Stores the acquisition stats as the stats fragment's clothesStats and queues a
 * CountsRefreshRunnable on the UI thread to show them.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.worker.BabyDataManager;

class StatsAcquisitionCountCallback implements BabyDataManager.ResultCallback<CategoryStats> {
    final StatsFragment fragment;

    StatsAcquisitionCountCallback(StatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CategoryStats stats) {
        // This is logged before the added check, so results for a detached fragment still appear
        // in the log.
        StatsFragment.LOGGER.logInfo("getCountByAcquisition : {}", stats);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.clothesStats = stats;
        fragment.requireActivity().runOnUiThread(new CountsRefreshRunnable(this));
    }
}

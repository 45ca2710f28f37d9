/*
 * Stores per-month cost stats from the data manager on StatsFragment and resets the by-year list
 * to empty. If the fragment is still attached, it posts a RefreshObjectRunnable to the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.worker.BabyDatabase;

import java.util.ArrayList;
import java.util.List;

class CostByMonthCallback implements BabyDataManager.ResultCallback<List<BabyDatabase.DateStats>> {
    final StatsFragment fragment;

    CostByMonthCallback(StatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<BabyDatabase.DateStats> result) {
        StatsFragment.LOGGER.logInfo("getCostByMonth : {}", result);
        fragment.objectsCostData = result;

        fragment.objectsCostByYearData = new ArrayList<>();
        // The data fields are updated even after detach; only the UI refresh is skipped.
        if (!fragment.isAdded()) return;
        fragment.requireActivity().runOnUiThread(new RefreshObjectRunnable(this));
    }
}

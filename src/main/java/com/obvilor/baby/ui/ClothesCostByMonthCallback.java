/*
 * Receives the per-month clothes cost rows, stores them on the StatsFragment with a fresh empty
 * per-year list, and, while the fragment is attached, runs CostMonthTask on the UI thread.
 */
package com.obvilor.baby.ui;

import java.util.ArrayList;
import java.util.List;

import com.obvilor.baby.worker.BabyDatabase;
import com.obvilor.baby.worker.BabyDataManager;

class ClothesCostByMonthCallback implements BabyDataManager.ResultCallback<List<BabyDatabase.DateStats>> {

    final StatsFragment fragment;

    ClothesCostByMonthCallback(StatsFragment statsFragment) {
        this.fragment = statsFragment;
    }

    @Override
    public void onResult(List<BabyDatabase.DateStats> result) {
        StatsFragment.LOGGER.logDebug("getCostByMonth : {}", result);
        // Both fields are set before the attachment check, so a detached fragment still holds the
        // new rows.
        fragment.clothesCostData = result;
        fragment.clothesCostByYearData = new ArrayList<>();

        if (!fragment.isAdded()) {
            return;
        }

        fragment.requireActivity().runOnUiThread(new CostMonthTask(this));

    }
}

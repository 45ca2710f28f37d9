/*
 * Receives per-category stats from the data manager and hands them to a runnable on the UI thread.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.worker.BabyDatabase;

class CostListCallback implements BabyDataManager.ResultCallback<List<BabyDatabase.CategoryStats>> {
    final StatsClothesFragment fragment;
    CostListCallback(StatsClothesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<BabyDatabase.CategoryStats> ts) {
        // Results that arrive after the fragment is detached are dropped, which also keeps
        // requireActivity from throwing.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.requireActivity().runOnUiThread(new TypeStatsRunnable(this, ts));
    }
}

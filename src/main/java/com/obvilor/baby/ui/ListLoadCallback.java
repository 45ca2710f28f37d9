/*
 * Receives per-category stats and moves them to the UI thread through ListUpdateRunnable. The
 * fragment is checked here and again when the runnable runs, since it can detach in between.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.worker.BabyDatabase;

import java.util.List;

class ListLoadCallback implements BabyDataManager.ResultCallback<List<BabyDatabase.CategoryStats>> {
    final StatsDetailFragment fragment;

    ListLoadCallback(StatsDetailFragment statsDetailFragment) {
        this.fragment = statsDetailFragment;
    }

    @Override
    public void onResult(List<BabyDatabase.CategoryStats> list) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.requireActivity().runOnUiThread(new ListUpdateRunnable(this, list));
    }
}

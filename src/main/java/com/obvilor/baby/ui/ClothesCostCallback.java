/*
 * Receives the per-age clothes cost rows that BabyDataManager delivers for a StatsDetailFragment
 * and logs them. It then hands them to an ImagesUpdateRunnable posted on the UI thread. If the
 * fragment is no longer added when the result arrives, it drops the result.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.worker.BabyDatabase;

import java.util.List;

class ClothesCostCallback implements BabyDataManager.ResultCallback<List<BabyDatabase.ClotheCostByAge>> {

    final StatsDetailFragment owner;
    ClothesCostCallback(StatsDetailFragment statsDetailFragment) {
        owner = statsDetailFragment;
    }

    @Override
    public void onResult(List<BabyDatabase.ClotheCostByAge> result) {
        if (!owner.isAdded()) return;
        StatsDetailFragment.LOG.logInfo("getDetailCostClothesByAge:" + result);
        owner.requireActivity().runOnUiThread(new ImagesUpdateRunnable(this, result));
    }
}

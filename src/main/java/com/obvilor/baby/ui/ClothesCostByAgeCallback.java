/*
 * Logs the clothes cost-by-age rows and, only while the StatsClothesFragment is attached, hands
 * them to CostListRunnable on the UI thread.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.worker.BabyDatabase;

class ClothesCostByAgeCallback implements BabyDataManager.ResultCallback<List<BabyDatabase.ClotheCostByAge>> {
    final StatsClothesFragment fragment;
    ClothesCostByAgeCallback(StatsClothesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<BabyDatabase.ClotheCostByAge> ts) {
        // Checked before requireActivity, which throws once the fragment is detached.
        if (!fragment.isAdded()) {
            return;
        }

        StatsClothesFragment.LOG.logInfo("getDetailCostClothesByAge:" + ts);
        fragment.requireActivity().runOnUiThread(new CostListRunnable(this, ts));
    }
}

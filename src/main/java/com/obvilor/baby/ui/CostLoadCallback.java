/*
 * Receives per-type cost totals from the data manager and logs them. If the stats fragment is
 * still attached, it hands the display work to a CostTotalsUpdater on the UI thread; otherwise it
 * only logs a warning.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Map;

class CostLoadCallback implements BabyDataManager.ResultCallback<Map<ItemCategory.CategoryType, Float>> {
    final StatsFragment fragment;

    CostLoadCallback(StatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map<ItemCategory.CategoryType, Float> map) {
        StatsFragment.LOGGER.logInfo("getCostItemsByType : {}", map);
        if (!fragment.isAdded()) {
            StatsFragment.LOGGER.logWarning("fragment not added");
            return;
        }
        fragment.requireActivity().runOnUiThread(new CostTotalsUpdater(this, map));
    }
}

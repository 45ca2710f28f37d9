/*
 * Receives counts per category type from BabyDataManager. It hands the map, without storing it on
 * the fragment, to a CountsUpdater queued on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Map;

/**
 * Shows the counts by type on the UI thread
 */
class StatsCountByTypeCallback implements BabyDataManager.ResultCallback<Map<ItemCategory.CategoryType, Integer>>
{
    final StatsFragment outer;

    StatsCountByTypeCallback(StatsFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onResult(Map<ItemCategory.CategoryType, Integer> result)
    {
        StatsFragment.LOGGER.logInfo("getCountByType : {}", result);
        // A detached fragment ends the call with a warning, and the map is dropped.
        if (!outer.isAdded())
        {
            StatsFragment.LOGGER.logWarning("fragment not added");
            return;
        }
        outer.requireActivity().runOnUiThread(new CountsUpdater(this, result));
    }
}

/*
 * Receives per-acquisition totals from the data manager, rounds the gift and loan totals into the
 * HomeFragment cache, then posts a ViewRefreshRunnable to the UI thread so the view redraws from
 * those cached values.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.worker.BabyDataManager;

/**
 * Stores the gift and loan counts, then refreshes the view
 */
class AcquisitionCountCallback implements BabyDataManager.ResultCallback<CategoryStats>
{
    final HomeFragment outer;

    AcquisitionCountCallback(HomeFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onResult(CategoryStats stats)
    {

        HomeFragment.LOG.logInfo("getCountByAcquisition : {}", stats);

        // Results can arrive after the fragment is detached, and then nothing is cached or posted.
        if (!outer.isAdded())
        {
            return;
        }

        // Both cache fields are written before the refresh is posted, so the runnable sees the new
        // values.
        outer.cache.giftCount = outer.roundToInt(stats.getTotal(AcquisitionType.GIFT));
        outer.cache.loanCount = outer.roundToInt(stats.getTotal(AcquisitionType.LOAN));

        outer.requireActivity().runOnUiThread(new ViewRefreshRunnable(this));

    }


}

/*
 * Sums cost per category type in the database off the caller's thread. It logs how many
 * milliseconds passed since the caller's time-stamp, then passes the resulting map to the callback
 * when one was given.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.Map;

class CostTotalsLoader implements Runnable {
    final BabyDataManager manager;
    final long startTime; final BabyDataManager.ResultCallback callback;

    CostTotalsLoader(BabyDataManager m, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        Map<CategoryType, Float> totalCost = manager.database.sumCostByType();
        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(totalCost);
    }
}

/*
 * Sums item counts per category type in the database off the caller's thread. It logs the
 * milliseconds elapsed since the caller's time-stamp, then passes the resulting map to the
 * callback when one was given.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.Map;

class CountTotalsLoader implements Runnable {
    final BabyDataManager manager;
    final long startTime; final BabyDataManager.ResultCallback callback;

    CountTotalsLoader(BabyDataManager m, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        Map<CategoryType, Integer> totalCount = manager.database.sumCountByType();
        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(totalCount);
    }
}

/*
 * Fetches the per-date cost statistics for one category type from the manager's database on a
 * worker thread. It then logs the milliseconds elapsed since the caller's time-stamp and hands the
 * list to the optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.List;

class CostByMonthLoader implements Runnable {
    final BabyDataManager manager;
    final CategoryType type;
    final long startTime; final BabyDataManager.ResultCallback callback;

    CostByMonthLoader(BabyDataManager m, CategoryType t, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.type = t; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        List<BabyDatabase.DateStats> list = manager.database.getDateStats(type);
        BabyDataManager.logger.logDebug("getCostByMonth <<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(list);
    }
}

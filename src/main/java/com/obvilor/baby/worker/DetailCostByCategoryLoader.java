/*
 * Loads cost statistics for one category id within a category type on a worker thread. It logs the
 * elapsed time, sorts the list with the statistics type's own sort and passes it to the optional
 * callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.List;

class DetailCostByCategoryLoader implements Runnable {
    final BabyDataManager manager;
    final CategoryType type;
    final int categoryId;
    final long startTime; final BabyDataManager.ResultCallback callback;

    DetailCostByCategoryLoader(BabyDataManager m, CategoryType t, int c, long s, BabyDataManager.ResultCallback cb) {
        this.manager=m; this.type = t; this.categoryId = c; this.startTime = s; this.callback = cb;
    }

    @Override
    public void run() {
        List<BabyDatabase.CategoryStats> list = manager.database.getCategoryStats(type, categoryId);
        BabyDataManager.logger.logDebug("getDetailCostByCat <<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        // Sorting happens after the timing log, so the logged milliseconds cover only the query.
        BabyDatabase.CategoryStats.sort(list);
        if(callback!=null) callback.onResult(list);
    }
}

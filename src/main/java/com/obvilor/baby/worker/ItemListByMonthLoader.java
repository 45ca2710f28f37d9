/*
 * Fetches the last needed items of one category type, with the given limit passed to the database,
 * on a worker thread. It logs the item count and elapsed time, then hands the list to the optional
 * callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.List;

class ItemListByMonthLoader implements Runnable {
    final BabyDataManager manager;
    final CategoryType type; final int limit;
    final long startTime; final BabyDataManager.ResultCallback callback;

    ItemListByMonthLoader(BabyDataManager m, CategoryType t, int l, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.type = t; this.limit = l; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        List list = manager.database.getLastNeededItems(type, limit);

        BabyDataManager.logger.logDebug("<<<  "+list.size()+" items in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(list);
    }
}

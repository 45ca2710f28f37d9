/*
 * Fetches the last added items of one category type, with the given limit passed through to the
 * database, on a worker thread. It logs their count and elapsed time, then forwards the list to
 * the callback if set.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.List;

class ItemListLoader implements Runnable {
    final BabyDataManager manager;
    final CategoryType type; final int limit;
    final long startTime; final BabyDataManager.ResultCallback callback;

    ItemListLoader(BabyDataManager m, CategoryType t, int l, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.type = t; this.limit = l; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        List list = manager.database.getLastAddedItems(type, limit);

        BabyDataManager.logger.logDebug("<<<  "+list.size()+" items in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(list);
    }
}

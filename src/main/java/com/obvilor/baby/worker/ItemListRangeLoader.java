/*
 * Loads the items of one category type that match a category id and a size through
 * getItemsByCategoryAndSize, on a worker thread. The item count and milliseconds since the
 * caller's time-stamp are logged before the list goes to the optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.List;

class ItemListRangeLoader implements Runnable {
    final BabyDataManager manager;
    final CategoryType type; final long categoryId; final int size;
    final long startTime; final BabyDataManager.ResultCallback callback;

    ItemListRangeLoader(BabyDataManager m, CategoryType t, long c, int s, long st, BabyDataManager.ResultCallback cb) {
        this.manager=m; this.type = t; this.categoryId = c; this.size = s; this.startTime = st; this.callback = cb;
    }

    @Override
    public void run() {
        List list = manager.database.getItemsByCategoryAndSize(type, categoryId, size);

        BabyDataManager.logger.logDebug("<<<  "+list.size()+" items in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(list);

    }
}

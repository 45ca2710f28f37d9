/*
 * Runnable that loads the item sets of one category, given by type and category id, logs the count
 * and elapsed milliseconds, and passes the list to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ItemsPageByTypeLoader implements Runnable {
    final ItemCategory.CategoryType type;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;
    final long id;

    ItemsPageByTypeLoader(BabyDataManager manager, ItemCategory.CategoryType type, long id, long startTime,
                          ResultCallback callback) {
        this.manager = manager;
        this.type = type;
        this.id = id;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This is the same per-category query that ItemCountsByTypeLoader runs in its loop.
        List res = manager.database.getItemSetsByType(type, id);
        // size is called before the callback, so the database must return a non-null list here or
        // run throws before reporting.
        manager.logger.logDebug("<<<  " + res.size() + " items in " + (System.currentTimeMillis() - startTime) + "ms");
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

/*
 * Runnable that loads the categories of one type and passes them to an optional callback. It is
 * the first query of ItemCountsByTypeLoader without the per-category item set lookups.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ItemsByTypeLoader implements Runnable {
    final ItemCategory.CategoryType type;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemsByTypeLoader(BabyDataManager manager, ItemCategory.CategoryType type, long startTime,
                      ResultCallback callback) {
        this.manager = manager;
        this.type = type;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This makes a single database call, so the cost does not grow with the number of
        // categories.
        List<ItemCategory> res = manager.database.getCategoriesByType(type);
        manager.logger.logDebug("<<< " + (System.currentTimeMillis() - startTime) + "ms");
        // With no callback the query still runs, and its result is discarded.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

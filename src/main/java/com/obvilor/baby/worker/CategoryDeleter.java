/*
 * Deletes a category through the manager's database on whatever thread runs it. It logs the
 * outcome with the time since startTime, then hands the boolean to the callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager.BooleanCallback;

class CategoryDeleter implements Runnable {
    final ItemCategory item;
    final BabyDataManager manager;
    final BooleanCallback callback;
    final long startTime;

    CategoryDeleter(BabyDataManager manager, ItemCategory item, long startTime, BooleanCallback callback) {
        this.manager = manager;
        this.item = item;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean res = manager.database.deleteCategory(item);
        manager.logger.logDebug("<<<  " + res + " in " + (System.currentTimeMillis() - startTime) + "ms");
        // A null callback is allowed: the delete still happens and the result is only logged.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

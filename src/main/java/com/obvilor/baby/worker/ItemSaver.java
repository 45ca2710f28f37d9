/*
 * Runnable that saves one item category through the manager's database. It logs the result with
 * the milliseconds since the caller's start time, then forwards the boolean to an optional
 * callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager.BooleanCallback;

class ItemSaver implements Runnable {
    final ItemCategory item;
    final BabyDataManager manager;
    final BooleanCallback callback;
    final long startTime;

    ItemSaver(BabyDataManager manager, ItemCategory item, long startTime, BooleanCallback callback) {
        this.manager = manager;
        this.item = item;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Whatever saveCategory returns is logged and forwarded unchanged.
        boolean res = manager.database.saveCategory(item);
        manager.logger.logDebug("<<<  " + res + " in " + (System.currentTimeMillis() - startTime) + "ms");
        // A null callback is allowed; the save still happens.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

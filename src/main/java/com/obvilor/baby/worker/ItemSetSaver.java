/*
 * Runnable that saves one item set through the manager's database. It logs the result and the
 * milliseconds since the caller's start time, then forwards the boolean to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager.BooleanCallback;

class ItemSetSaver implements Runnable {
    final ItemGroup itemSet;
    final BabyDataManager manager;
    final BooleanCallback callback;
    final long startTime;

    ItemSetSaver(BabyDataManager manager, ItemGroup itemSet, long startTime, BooleanCallback callback) {
        this.manager = manager;
        this.itemSet = itemSet;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result is logged and forwarded exactly as saveItemSet returns it.
        boolean res = manager.database.saveItemSet(itemSet);
        manager.logger.logDebug("<<< saveItemSet " + res + " in " + (System.currentTimeMillis() - startTime) + " ms");
        // A null callback is allowed; the save still happens.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

/*
 * Runnable that deletes one item set through the manager's database. It logs the result and the
 * milliseconds since the caller's start time, then forwards the boolean to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager.BooleanCallback;

class ItemSetDeleter implements Runnable {
    final ItemGroup itemSet;
    final BabyDataManager manager;
    final BooleanCallback callback;
    final long startTime;

    ItemSetDeleter(BabyDataManager manager, ItemGroup itemSet, long startTime, BooleanCallback callback) {
        this.manager = manager;
        this.itemSet = itemSet;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The outcome depends only on deleteItemSet's return value; this class adds no checks.
        boolean res = manager.database.deleteItemSet(itemSet);
        manager.logger.logDebug("<<< deleteItemSet " + res + " in " + (System.currentTimeMillis() - startTime) + " ms");
        // A null callback is allowed; the delete still happens.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

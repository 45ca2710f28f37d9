/*
 * Runnable that loads the item sets matching one status, logs the elapsed milliseconds since the
 * caller's start time, and passes the list to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ItemSetsByStatusLoader implements Runnable {
    final ItemStatus status;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemSetsByStatusLoader(BabyDataManager manager, ItemStatus status, long startTime, ResultCallback callback) {
        this.manager = manager;
        this.status = status;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The database method is named getItemSetsByNeed, while the log label below says
        // getItemSetsByStatus; both names refer to this same call.
        List<ItemGroup> res = manager.database.getItemSetsByNeed(status);
        manager.logger.logDebug("<<< getItemSetsByStatus " + (System.currentTimeMillis() - startTime) + " ms");
        // With no callback the query still runs, and its result is discarded.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

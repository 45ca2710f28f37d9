/*
 * Runnable that loads one item set by id, including its items. It logs the elapsed milliseconds
 * and passes the set to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

class ItemSetLoader implements Runnable {
    final long id;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemSetLoader(BabyDataManager manager, long id, long startTime, ResultCallback callback) {
        this.manager = manager;
        this.id = id;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passing true is the only difference from ItemSetWithoutItemsLoader, which passes false
        // to the same getItemSet call.
        ItemGroup res = manager.database.getItemSet(id, true);
        manager.logger.logDebug("<<< getItemSet " + (System.currentTimeMillis() - startTime) + " ms");
        // With no callback the loaded set is discarded.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

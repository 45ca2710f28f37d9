/*
 * Runnable that loads one item set by id without its items. It logs the elapsed milliseconds and
 * passes the set to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

class ItemSetWithoutItemsLoader implements Runnable {
    final long id;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemSetWithoutItemsLoader(BabyDataManager manager, long id, long startTime, ResultCallback callback) {
        this.manager = manager;
        this.id = id;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passing false is the only difference from ItemSetLoader, which passes true and so also
        // gets the items.
        ItemGroup res = manager.database.getItemSet(id, false);
        manager.logger.logDebug("<<< getItemSetWithoutItems " + (System.currentTimeMillis() - startTime) + " ms");
        // With no callback the loaded set is discarded.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

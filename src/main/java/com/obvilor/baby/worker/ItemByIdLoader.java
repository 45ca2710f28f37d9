/*
 * Runnable that fetches one item category by id from the manager's database and logs the elapsed
 * milliseconds. It then passes whatever the database returned to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

class ItemByIdLoader implements Runnable {
    final long id;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemByIdLoader(BabyDataManager manager, long id, long startTime, ResultCallback callback) {
        this.manager = manager;
        this.id = id;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        ItemCategory res = manager.database.getCategory(id);
        // The log line has no method label, unlike the clothe size workers.
        manager.logger.logDebug("<<< " + (System.currentTimeMillis() - startTime) + "ms");
        // With a null callback the fetched category is dropped.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

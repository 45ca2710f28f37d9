/*
 * Runnable that loads all clothe sizes from the manager's database and logs the elapsed
 * milliseconds. It then hands the list to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ClotheSizesLoader implements Runnable {
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ClotheSizesLoader(BabyDataManager manager, long startTime, ResultCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<ClotheSize> res = manager.database.getClotheSizes();
        // The elapsed time counts from the caller's startTime, not from when run began.
        manager.logger.logDebug("<<< getAllClotheSizes " + (System.currentTimeMillis() - startTime) + " ms");
        // With no callback the query still runs, and its result is discarded.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

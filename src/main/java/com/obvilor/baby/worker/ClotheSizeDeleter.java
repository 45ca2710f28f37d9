/*
 * Runnable that deletes one clothe size through the manager's database. It logs the milliseconds
 * since the caller-supplied start time, then passes the boolean result to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.worker.BabyDataManager.BooleanCallback;

class ClotheSizeDeleter implements Runnable {
    final BabyDataManager manager;
    final ClotheSize clotheSize;
    final BooleanCallback callback;
    /**
     * Compared against System.currentTimeMillis in run, so it must come from that same clock.
     */
    final long startTime;

    ClotheSizeDeleter(BabyDataManager manager, ClotheSize clotheSize, long startTime, BooleanCallback callback) {
        this.manager = manager;
        this.clotheSize = clotheSize;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean res = manager.database.deleteClotheSize(clotheSize);
        manager.logger.logDebug("<<< deleteClotheSize " + res + " in " + (System.currentTimeMillis() - startTime) + " ms");
        // The callback may be null; the delete and the log still happen.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

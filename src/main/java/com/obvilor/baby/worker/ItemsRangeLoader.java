/*
 * Runnable that loads clothe item sets whose size lies in a from-to range, logs the count and
 * elapsed milliseconds, and passes the list to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ItemsRangeLoader implements Runnable {
    final int rangeFrom;
    final int rangeTo;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemsRangeLoader(BabyDataManager manager, int rangeFrom, int rangeTo, long startTime, ResultCallback callback) {
        this.manager = manager;
        this.rangeFrom = rangeFrom;
        this.rangeTo = rangeTo;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both bounds go to the database unchanged; whether they are inclusive is decided by
        // getClotheItemSetsBySize.
        List res = manager.database.getClotheItemSetsBySize(rangeFrom, rangeTo);
        // size is called before the callback, so a null result would throw before anything is
        // reported.
        manager.logger.logDebug("<<<  " + res.size() + " items in " + (System.currentTimeMillis() - startTime) + "ms");
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

/*
 * Reads one label by its id from the database on a worker thread. It logs the elapsed time since
 * the caller's time-stamp and passes the returned label to the callback when one is set.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.Label;

class ItemFetcherById implements Runnable {
    final BabyDataManager manager;
    final long id;
    final long startTime;
    final BabyDataManager.ResultCallback callback;

    ItemFetcherById(BabyDataManager m, long i, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.id = i; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        Label ret = manager.database.getLabel(id);
        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(ret);
    }
}

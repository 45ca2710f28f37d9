/*
 * Reads the ids of the labels linked to one item id from the database on a worker thread. It logs
 * the milliseconds elapsed since the caller's time-stamp and gives the id list to the callback if
 * present.
 */
package com.obvilor.baby.worker;

import java.util.List;

class IdListLoader implements Runnable {
    final BabyDataManager manager;
    final long itemId;

    final long startTime; final BabyDataManager.ResultCallback callback;

    IdListLoader(BabyDataManager m, long id, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.itemId = id; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        List<Long> ret = manager.database.getLabelIdsOfItem(itemId);
        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(ret);
    }
}

/*
 * Reads one item by its id from the database on a worker thread. It logs the time elapsed since
 * the caller's time-stamp and passes whatever getItem returned to the optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.BabyItem;

class ItemFetcher implements Runnable {
    final BabyDataManager manager;
    final long id;
    final long startTime; final BabyDataManager.ResultCallback callback;

    ItemFetcher(BabyDataManager m, long i, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.id = i; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        BabyItem item = manager.database.getItem(id);

        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(item);
    }
}

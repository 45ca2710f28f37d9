/*
 * Saves the given item through the database's saveItem on a worker thread. It logs the returned
 * boolean with the milliseconds elapsed since the caller's time-stamp and forwards that boolean to
 * the optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.BabyItem;

class ItemExistsChecker implements Runnable {
    final BabyDataManager manager;
    final BabyItem item;
    final long startTime; final BabyDataManager.BooleanCallback callback;
    ItemExistsChecker(BabyDataManager m, BabyItem i, long st, BabyDataManager.BooleanCallback c) {
        this.manager=m; this.item = i; this.startTime = st; this.callback = c;
    }
    @Override
    public void run() {
        boolean ret = manager.database.saveItem(item);

        BabyDataManager.logger.logDebug("<<<  "+ret+" in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(ret);
    }
}

/*
 * Deletes the given item from the database by its id on a worker thread. It logs the boolean the
 * delete returned with the elapsed time, then passes that boolean to the optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.BabyItem;

class ItemNameExistsChecker implements Runnable {
    final BabyDataManager manager;
    final BabyItem item;
    final long startTime; final BabyDataManager.BooleanCallback callback;
    ItemNameExistsChecker(BabyDataManager m, BabyItem i, long st, BabyDataManager.BooleanCallback c) {
        this.manager=m; this.item = i; this.startTime = st; this.callback = c;
    }
    @Override
    public void run() {
        boolean ret = manager.database.deleteItem(item.getId());
        BabyDataManager.logger.logDebug("<<<  "+ret+" in "+
            (System.currentTimeMillis()-startTime)+"ms");

        if(callback!=null) callback.onResult(ret);
    }
}

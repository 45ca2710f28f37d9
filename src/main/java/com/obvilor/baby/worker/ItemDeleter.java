/*
 * Runs the database's clearItemMergeMsg for one item on a worker thread and only logs its boolean
 * outcome with the elapsed time; having no callback, it returns nothing to the caller.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.BabyItem;

class ItemDeleter implements Runnable {
    final BabyDataManager manager;
    final BabyItem item;
    final long startTime;
    ItemDeleter(BabyDataManager m, BabyItem i, long st) {
        this.manager=m; this.item = i; this.startTime = st;
    }
    @Override
    public void run() {
        boolean bRet = manager.database.clearItemMergeMsg(item);

        BabyDataManager.logger.logDebug("<<<  "+bRet+" in "+
            (System.currentTimeMillis()-startTime)+"ms");
    }
}

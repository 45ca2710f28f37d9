/*
 * Fetches item counts summed by color, as category statistics keyed by string, on a worker thread.
 * It logs the elapsed milliseconds since the caller's time-stamp and passes the statistics to the
 * optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.CategoryStats;

class NameListLoader implements Runnable {
    final BabyDataManager manager;
    final long startTime; final BabyDataManager.ResultCallback callback;

    NameListLoader(BabyDataManager m, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        CategoryStats<String> stats = manager.database.sumCountByColor();

        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(stats);
    }
}

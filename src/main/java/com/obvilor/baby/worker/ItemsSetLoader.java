package com.obvilor.baby.worker;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.Label;

/**
 * A contextual {@link Runnable} to fetch the label totals from the database,
 * and notify a {@link BabyDataManager.ResultCallback} when OK.
 */
class ItemsSetLoader implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.ResultCallback} instance to be notified when the totals are ready.
     */
    final BabyDataManager.ResultCallback callback;

    /**
     * Build a new {@link ItemsSetLoader} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.ResultCallback} instance
     *          to receive the result of the operation.
     */
    ItemsSetLoader(BabyDataManager m, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.startTime = s; this.callback = c;
    }

    /**
     * Load the label totals from the {@link com.obvilor.baby.worker.BabyDatabase},
     * and notify the optional {@link BabyDataManager.ResultCallback#onResult(Object)} object.
     */
    @Override
    public void run() {
        // The totals object is passed on as returned, with no further processing here.
        CategoryStats<Label> ret = manager.database.getLabelTotals();

        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        // The callback runs on the worker thread that executes this Runnable.
        if(callback!=null) callback.onResult(ret);
    }
}

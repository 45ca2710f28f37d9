package com.obvilor.baby.worker;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.Gender;

/**
 * A contextual {@link Runnable} to fetch the item counts by {@link Gender}.
 * The result is transmitted as a {@link CategoryStats} of {@link Gender} to a
 * {@link BabyDataManager.ResultCallback#onResult(Object)}.
 */
class PayeeListLoader implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link com.obvilor.baby.worker.BabyDatabase}.
     */
    final BabyDataManager manager;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.ResultCallback} instance to be notified when the list is ready.
     */
    final BabyDataManager.ResultCallback callback;

    /**
     * Build a new {@link PayeeListLoader} which will be called asynchronously to fetch the
     * counts by gender as a {@link CategoryStats} of {@link Gender}.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link BabyDataManager.ResultCallback} instance to receive the result of the operation.
     */
    PayeeListLoader(BabyDataManager m, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.startTime = s; this.callback = c;
    }

    /**
     * Load the counts by {@link Gender} from the database,
     * and notify the optional {@link BabyDataManager.ResultCallback#onResult(Object)} object.
     */
    @Override
    public void run() {
        // The statistics object is delivered as returned, with only the elapsed time logged.
        CategoryStats<Gender> stats = manager.database.sumCountByGender();

        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(stats);
    }
}

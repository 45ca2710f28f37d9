package com.obvilor.baby.worker;

import com.obvilor.baby.model.Label;

import java.util.List;

/**
 * A contextual {@link Runnable} to fetch all labels and pass them to a {@link BabyDataManager.ResultCallback}
 * instance. The latter receives a {@link List} of {@link Label} items.
 */
class AllItemsLoader implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /** A {@link System#currentTimeMillis()} time-stamp when the method was called */
    final long startTime;
    /** An optional {@link BabyDataManager.ResultCallback} used to receive a {@link List} of {@link Label} */
    final BabyDataManager.ResultCallback callback;

    /**
     * Build a new {@link AllItemsLoader} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.ResultCallback} instance
     *          to receive the result of the operation.
     */
    AllItemsLoader(BabyDataManager m, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.startTime = s; this.callback = c;
    }

    /**
     * Ask for all labels of the {@link com.obvilor.baby.worker.BabyDatabase},
     * and notify the optional {@link BabyDataManager.ResultCallback#onResult(Object)} object.
     */
    @Override
    public void run() {
        // The list is delivered as returned from the database, and its size is not logged here.
        List<Label> ret = manager.database.getLabels();

        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        // The callback runs on the worker thread, so user interface work inside it must be moved
        // to the main thread.
        if(callback!=null) callback.onResult(ret);
    }
}

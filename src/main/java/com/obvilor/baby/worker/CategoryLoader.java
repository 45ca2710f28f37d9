package com.obvilor.baby.worker;

import java.util.List;

/**
 * A contextual {@link Runnable} to load the statistics for a given age.
 * The result is transmitted as a {@link List} of {@link BabyDatabase.ClotheCostByAge} items.
 */
class CategoryLoader implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /** an {@code int} value representing the age */
    final int age;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.ResultCallback} instance to be notified when the list is done.
     */
    final BabyDataManager.ResultCallback callback;

    /**
     * Build a new {@link CategoryLoader} which will be called asynchronously to fetch all the
     * corresponding {@link BabyDatabase.ClotheCostByAge} objects.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param i A {@code int} representing the age.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.ResultCallback} instance
     *          to receive the result of the operation.
     */
    CategoryLoader(BabyDataManager m, int i, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.age = i; this.startTime = s; this.callback = c;
    }

    /**
     * Load all {@link BabyDatabase.ClotheCostByAge} objects of the given age from the database,
     * and notify the optional {@link BabyDataManager.ResultCallback#onResult(Object)} object.
     */
    @Override
    public void run() {
        // The age is passed through as given; no range check is made here.
        List<BabyDatabase.ClotheCostByAge> list = manager.database.getAgeStats(age);

        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        // The callback runs on the worker thread, not the main thread.
        if(callback!=null) callback.onResult(list);
    }
}

package com.obvilor.baby.worker;

import java.util.List;

/**
 * A contextual {@link Runnable} to load all {@link BabyItem} object in database
 * corresponding to the given name.
 */
class ItemsByNameLoader implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /**
     * A {@code String} to fetch the desired {@link BabyItem} objects.
     */
    final String name;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.ResultCallback} instance to be notified when the loading is done.
     */
    final BabyDataManager.ResultCallback callback;

    /**
     * Build a new {@link ItemsByNameLoader} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param n A {@code String} to fetch the desired {@link BabyItem} objects.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.ResultCallback} instance
     *          to receive the result of the operation.
     */
    ItemsByNameLoader(BabyDataManager m, String n, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.name = n; this.startTime = s; this.callback = c;
    }

    /**
     * Try to load all {@link BabyItem} objects matching the name from the database,
     * and notify the optional {@link BabyDataManager.ResultCallback#onResult(Object)} object.
     */
    @Override
    public void run() {
        // The name is passed through unchanged; how it is matched is decided by searchItems.
        List list = manager.database.searchItems(name);

        // The result size is logged unchecked, so a null list would throw before the callback is
        // notified.
        BabyDataManager.logger.logDebug("<<<  "+list.size()+" items in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(list);
    }
}

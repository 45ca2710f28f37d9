package com.obvilor.baby.worker;

import com.obvilor.baby.model.Label;

/**
 * A contextual {@link Runnable} to delete a {@link Label} object from the database.
 */
class ItemUpdater implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /**
     * The {@link Label} object to delete from the {@link BabyDatabase}.
     */
    final Label label;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.BooleanCallback} instance to be notified when the deletion is done.
     */
    final BabyDataManager.BooleanCallback callback;

    /**
     * Build a new {@link ItemUpdater} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param i A {@link Label} to delete from the {@link com.obvilor.baby.worker.BabyDatabase}.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.BooleanCallback} instance
     *          to receive the result of the operation.
     */
    ItemUpdater(BabyDataManager m, Label i, long s, BabyDataManager.BooleanCallback c) {
        this.manager=m; this.label = i; this.startTime = s; this.callback = c;
    }

    /**
     * Delete the given {@link Label} object from the {@link com.obvilor.baby.worker.BabyDatabase},
     * and notify the optional {@link BabyDataManager.BooleanCallback#onResult(boolean)} object.
     */
    @Override
    public void run() {
        // Despite the class name, this call deletes the label; only elapsed time is logged, not
        // the deletion result.
        boolean ret = manager.database.deleteLabel(label);
        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");

        if(callback!=null) callback.onResult(ret);
    }
}

package com.obvilor.baby.worker;

import com.obvilor.baby.model.Label;

/**
 * A contextual {@link Runnable} to save a {@link Label} object in the database.
 */
class ItemRemover implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /**
     * The {@link Label} object to save in the {@link BabyDatabase}.
     */
    final Label label;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.BooleanCallback} instance to be notified when the operation is done.
     */
    final BabyDataManager.BooleanCallback callback;

    /**
     * Build a new {@link ItemRemover} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param i A {@link Label} to save in the {@link com.obvilor.baby.worker.BabyDatabase}.
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.BooleanCallback} instance
     *          to receive the result of the operation.
     */
    ItemRemover(BabyDataManager m, Label i, long s, BabyDataManager.BooleanCallback c) {
        this.manager=m; this.label = i; this.startTime = s; this.callback = c;
    }

    /**
     * Save the given {@link Label} object in the {@link com.obvilor.baby.worker.BabyDatabase},
     * and notify the optional {@link BabyDataManager.BooleanCallback#onResult(boolean)} object.
     */
    @Override
    public void run() {
        // Despite the class name, this call saves the label; the callback receives the boolean
        // result of that save.
        boolean b = manager.database.saveLabel(label);
        BabyDataManager.logger.logDebug("<<<  "+b+" in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(b);
    }
}

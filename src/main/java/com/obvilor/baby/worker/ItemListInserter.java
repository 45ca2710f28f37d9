package com.obvilor.baby.worker;

import java.util.List;

/**
 * A contextual {@link Runnable} to register a list of {@link Label} objects for a {@link BabyItem} in the database.
 */
class ItemListInserter implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /** A {@code long} id corresponding to the concerned {@link BabyItem} to alter. */
    final long itemId;
    /** A {@link List} of {@link Label} objects to register at once. */
    final List labels;
    /** An owner ID */
    final long ownerId;
    /**
     * A {@code long} time-stamp in milliseconds taken when the parent call was made.
     */
    final long startTime;
    /**
     * An optional {@link BabyDataManager.BooleanCallback} instance to be notified when the operation is done.
     */
    final BabyDataManager.BooleanCallback callback;

    /**
     * Build a new {@link ItemListInserter} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param id A {@code long} id corresponding to the concerned {@link BabyItem} to alter.
     * @param i A {@link List} of {@link Label} objects to register at once.
     * @param owner An owner ID
     * @param s A {@link System#currentTimeMillis()} time-stamp when the method was called.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.BooleanCallback} instance
     *          to receive the result of the operation.
     */
    ItemListInserter(BabyDataManager m, long id, List i, long owner, long s, BabyDataManager.BooleanCallback c) {
        this.manager=m; this.itemId = id; this.labels = i; this.ownerId = owner; this.startTime = s; this.callback = c;
    }

    /**
     * Save the {@link Label} objects of the {@link BabyItem} in the database,
     * and notify the optional {@link BabyDataManager.BooleanCallback#onResult(boolean)} object.
     */
    @Override
    public void run() {
        // The whole label list for the item is passed in one call; the database decides whether
        // existing links are replaced or added to.
        boolean ret = manager.database.setLabelsOfItem(itemId, labels, ownerId);
        BabyDataManager.logger.logDebug("<<< "+
            (System.currentTimeMillis()-startTime)+"ms");
        // The callback receives only the boolean from setLabelsOfItem, not which labels were
        // registered.
        if(callback!=null) callback.onResult(ret);
    }
}

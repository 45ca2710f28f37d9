package com.obvilor.baby.worker;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.Label;

import java.util.List;

/**
 * A contextual {@link Runnable} to read the {@link BabyItem} objects of a {@link Label} from the database,
 * and notify a {@link BabyDataManager.ResultCallback} when OK.
 */
class ItemsByOwnerLoader implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;

    /** A {@link Label} from which the items are to be found. */
    final Label label;
    /**
     * An optional {@link BabyDataManager.ResultCallback} instance to be notified when the items are loaded.
     */
    final BabyDataManager.ResultCallback callback;

    /**
     * Build a new {@link ItemsByOwnerLoader} which will be called asynchronously.
     * @param m A {@link BabyDataManager} parent from which to get {@link com.obvilor.baby.worker.BabyDatabase} instance.
     * @param l A {@link Label} from which the items shall be discovered.
     * @param c A {@link com.obvilor.baby.worker.BabyDataManager.ResultCallback} instance
     *          to receive the result of the operation.
     */
    ItemsByOwnerLoader(BabyDataManager m, Label l, BabyDataManager.ResultCallback c) {
        // No start time is taken, so this loader is the only one here that logs no timing.
        this.manager=m; this.label = l; this.callback = c;
    }

    /**
     * Load the {@link BabyItem} objects of the given {@link Label} from the {@link com.obvilor.baby.worker.BabyDatabase},
     * and notify the optional {@link BabyDataManager.ResultCallback#onResult(Object)} object.
     */
    @Override
    public void run() {
        // The label is passed to the database as given; a null label is not checked here.
        List<BabyItem> ret = manager.database.getItemsOfLabel(label);
        if(callback!=null) callback.onResult(ret);
    }
}

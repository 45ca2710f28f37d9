/*
 * Runnable that clears the merge messages for categories, item sets and items, in that order, then
 * reports true to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.worker.BabyDataManager.BooleanCallback;

class SyncRunner implements Runnable {
    final BabyDataManager manager;
    final BooleanCallback callback;


    SyncRunner(BabyDataManager manager, BooleanCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.database.clearCategoryMergeMsgs();
        manager.database.clearItemSetMergeMsgs();
        manager.database.clearItemMergeMsgs();
        if (callback != null) {
            // True is reported unconditionally, because none of the three clear calls returns a
            // value that is checked here.
            callback.onResult(true);
        }
    }
}

/*
 * Runnable that reads the item set count from the database and hands it to an optional callback.
 * Unlike most workers here, it takes no start time and logs nothing.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

class ItemCountLoader implements Runnable {
    final BabyDataManager manager;

    @Override
    public void run() {
        int res = manager.database.getItemSetCount();
        if (callback != null) {
            callback.onResult(res);
        }
    }

    final ResultCallback callback;

    ItemCountLoader(BabyDataManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}

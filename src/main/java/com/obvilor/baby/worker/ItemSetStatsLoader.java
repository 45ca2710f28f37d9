/*
 * Runnable that asks the manager itself, not its database directly, to build a full model for the
 * inCase flag. It passes the model to an optional callback without logging any timing.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

class ItemSetStatsLoader implements Runnable {
    final boolean inCase;
    final BabyDataManager manager;
    final ResultCallback callback;

    ItemSetStatsLoader(BabyDataManager manager, boolean inCase, ResultCallback callback) {
        this.manager = manager;
        this.inCase = inCase;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flag is forwarded unchanged to getFullModel.
        FullModel res = manager.getFullModel(inCase);
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

/*
 * Runnable that loads baby items filtered by a list type taken from the loan list screen and by a
 * person's name. It logs the elapsed milliseconds and passes the list to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.ui.LoanListFragment;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ItemsByPeopleLoader implements Runnable {
    final LoanListFragment.ListType selection;
    final String name;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemsByPeopleLoader(BabyDataManager manager, LoanListFragment.ListType selection, String name, long startTime,
                        ResultCallback callback) {
        this.manager = manager;
        this.selection = selection;
        this.name = name;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both the selection and the name are passed through untouched; how each one filters is
        // decided by getItemsByAcquisition.
        List<BabyItem> res = manager.database.getItemsByAcquisition(selection, name);
        manager.logger.logDebug("<<< getItemsByPeopleAndSelection " + (System.currentTimeMillis() - startTime) + " ms");
        // With no callback the query still runs, and its result is discarded.
        if (callback != null) {
            callback.onResult(res);
        }
    }
}

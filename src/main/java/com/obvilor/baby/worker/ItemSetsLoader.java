/*
 * Runnable that loads the item sets returned by getItemSetsInCase and passes them to an optional
 * callback. It takes no start time and logs nothing.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.List;

class ItemSetsLoader implements Runnable {
    final BabyDataManager manager;
    final ResultCallback callback;

    ItemSetsLoader(BabyDataManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<ItemGroup> itemGroups = manager.database.getItemSetsInCase();
        // With no callback the query still runs, and its result is discarded.
        if (callback != null) {
            callback.onResult(itemGroups);
        }
    }
}

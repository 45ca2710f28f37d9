/*
 * Loads the items of one category type that match the given list of validity states, on a worker
 * thread. It logs the number of items and the elapsed milliseconds, then passes the list to the
 * optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.List;

class ItemListFilterLoader implements Runnable {
    final BabyDataManager manager;
    final CategoryType type; final List states;
    final long startTime; final BabyDataManager.ResultCallback callback;

    ItemListFilterLoader(BabyDataManager m, CategoryType t, List s, long st, BabyDataManager.ResultCallback c) {
        this.manager=m; this.type = t; this.states = s; this.startTime = st; this.callback = c;
    }

    @Override
    public void run() {
        List list = manager.database.getItemsByValidityStates(type, states);

        BabyDataManager.logger.logDebug("<<<  "+list.size()+" items in "+
            (System.currentTimeMillis()-startTime)+"ms");
        if(callback!=null) callback.onResult(list);
    }
}

/*
 * Maps each person name of the given list type to the count summed for that name and type, on a
 * worker thread. It runs one count query per name after the name query, then hands the map to the
 * optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.ui.LoanListFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NameMapLoader implements Runnable {
    final BabyDataManager manager;
    final LoanListFragment.ListType type;
    final long startTime; final BabyDataManager.ResultCallback callback;

    NameMapLoader(BabyDataManager m, LoanListFragment.ListType t, long s, BabyDataManager.ResultCallback c) {
        this.manager=m; this.type = t; this.startTime = s; this.callback = c;
    }

    @Override
    public void run() {
        List<String> colors = manager.database.getPersonNames(type);

        BabyDataManager.logger.logDebug("<<<  "+colors.size()+" items in "+
            (System.currentTimeMillis()-startTime)+"ms");
        // A LinkedHashMap keeps the names in the order the database returned them; a repeated name
        // keeps a single entry holding its last count.
        Map<String, Integer> map = new LinkedHashMap<>();
        for(String color : colors) {
            BabyDataManager.logger.logDebug("name : '"+color+"'");
            Integer count = manager.database.sumCountByAcquisitionAndWho(color, type);
            map.put(color, count);
        }
        if(callback!=null) callback.onResult(map);
    }
}

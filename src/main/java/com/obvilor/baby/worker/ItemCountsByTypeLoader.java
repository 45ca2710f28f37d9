/*
 * Builds a map from each category of one type to the item sets in that category. It queries the
 * database once for the categories, then once more for each category. It then logs the elapsed
 * time and hands the map to an optional callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ItemCountsByTypeLoader implements Runnable {
    final ItemCategory.CategoryType type;
    final BabyDataManager manager;
    final ResultCallback callback;
    final long startTime;

    ItemCountsByTypeLoader(BabyDataManager manager, ItemCategory.CategoryType type, long startTime,
                           ResultCallback callback) {
        this.manager = manager;
        this.type = type;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The HashMap is keyed by ItemCategory, so iteration order does not follow the query
        // order.
        Map<ItemCategory,List> map = new HashMap<>();
        List<ItemCategory> res = manager.database.getCategoriesByType(type);
        for(ItemCategory ic : res) {
            // There is one query per category, so N categories cost N+1 database calls; an empty
            // category list yields an empty map.
            List sets = manager.database.getItemSetsByType(type, ic.getId());
            map.put(ic,sets);
        }
        manager.logger.logDebug("<<< " + (System.currentTimeMillis() - startTime) + "ms");
        if (callback != null) {
            callback.onResult(map);
        }
    }
}

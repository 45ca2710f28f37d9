/*
 * Turns the loaded map of categories to item groups into per-category summaries on the fragment.
 * For each category it derives one overall status and a remaining count, and stores them in
 * countsById and statusById. It then sorts the categories with the fragment's comparator and hands
 * the list to CategoryRefreshRunnable on the UI thread. The maps must be filled before sorting.
 * Attachment is checked both when the result arrives and again after the work is done.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CategoryDataCallback implements BabyDataManager.ResultCallback<Map<ItemCategory, List<ItemGroup>>> {
    final CategoryFragment fragment;

    CategoryDataCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map<ItemCategory, List<ItemGroup>> categoriesToItems) {

        CategoryFragment.LOG.logInfo("onDataLoaded() after {} ms", System.currentTimeMillis() - fragment.loadStartTime);

        // A detached fragment or a null map ends the call with nothing stored.
        if (!fragment.isAdded() || categoriesToItems == null) {
            return;
        }
        Set<ItemCategory> itemTypes = categoriesToItems.keySet();
        List<ItemCategory> categories = new ArrayList<>(itemTypes);
        ItemStatus category;
        for (ItemCategory cat : categories) {
            long categoryId = cat.getId();

            int remaining = 0;
            List<ItemGroup> items = categoriesToItems.get(cat);
            category = null;

            // Status precedence is URGENT over ON_LIST over WAIT over DONE, and URGENT stops the
            // scan at once. For example, groups with DONE, WAIT and ON_LIST yield ON_LIST.
            for (ItemGroup itemGroup : items) {
                ItemStatus st = itemGroup.getOverallStatus();
                if (st == ItemStatus.URGENT) {
                    category = ItemStatus.URGENT;
                    break;
                } else if (st == ItemStatus.DONE && category == null) {
                    category = ItemStatus.DONE;
                } else if (st == ItemStatus.WAIT
                        && (category == null || category == ItemStatus.DONE)) {
                    category = ItemStatus.WAIT;
                } else if (st == ItemStatus.ON_LIST
                        && (category == null || category == ItemStatus.DONE || category == ItemStatus.WAIT)) {
                    category = ItemStatus.ON_LIST;
                }
            }

            // Display counts are summed only while something is pending. A category with no
            // recognised status or with all groups DONE records 0. A WAIT category whose groups
            // show 2 and 3 records 5.
            if (category != null && category != ItemStatus.DONE) {
                for (ItemGroup m : items) {
                    remaining += m.getDisplayCount();
                }
            }

            fragment.countsById.put(categoryId, remaining);
            fragment.statusById.put(categoryId, category);

        }
        // Sorted once the counts are known, since the fragment comparator orders by them.
        Collections.sort(categories, fragment.comparator);

        if (!fragment.isAdded()) {
            return;
        }

        fragment.requireActivity().runOnUiThread(new CategoryRefreshRunnable(this, categories));
    }
}

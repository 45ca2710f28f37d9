/*
 * Receives the items of a category for ItemListFragment. When the fragment is no longer added, it
 * only logs a warning with the set id. Otherwise it stores the list in the fragment's items field
 * and schedules ItemListViewRunnable on the UI thread through the fragment's activity.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class CategoryItemsLoader implements BabyDataManager.ResultCallback<List<BabyItem>>{
       final ItemListFragment fragment;
       final long categoryId;
       CategoryItemsLoader(ItemListFragment fragment, long categoryId) {
           this.fragment = fragment;
           this.categoryId = categoryId;
       }

        @Override
        public void onResult(List<BabyItem> items) {
            if (!fragment.isAdded()) {
                ItemListFragment.LOG.logWarning("fragment not added : " + fragment.getItemSetId());
            } else {
                // The list is assigned before the runnable is scheduled, so it is already in place
                // when the runnable runs.
                fragment.items = items;
                ItemListFragment.LOG.logVerbose("onDataLoaded :  " + String.valueOf(fragment.items));
                fragment.getActivity().runOnUiThread(new ItemListViewRunnable(this));
            }
        }
    }

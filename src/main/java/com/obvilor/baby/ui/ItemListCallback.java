/*
 * Stores the item groups loaded for ItemEditFragment, then schedules a RefreshRunnable on the UI
 * thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class ItemListCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {
    final ItemEditFragment owner;


    ItemListCallback(ItemEditFragment fragment) {
      owner= fragment;
    }

    @Override
    public void onResult(List<ItemGroup> list) {
        // Results that arrive after the fragment is detached are dropped before requireActivity is
        // reached.
        if (!owner.isAdded()) {
            return;
        }
        owner.mAllObjectSetsOfSelectedCategory = list;
        owner.requireActivity().runOnUiThread(new RefreshRunnable(this));

    }
}

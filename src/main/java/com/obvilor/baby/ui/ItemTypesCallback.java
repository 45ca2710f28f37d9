/*
 * Receives the category list for the item edit fragment and stores it in mCategories. It then
 * posts CategoriesLoadedRunnable to the UI thread. A detached fragment drops the result.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.model.ItemCategory;

import java.util.List;

class ItemTypesCallback implements BabyDataManager.ResultCallback<List<ItemCategory>> {
    final ItemEditFragment fragment;

    ItemTypesCallback(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ItemCategory> itemCategories) {
        if (!fragment.isAdded()) {
            return;
        }
        // The list is stored before posting, so the runnable's spinner setup sees it.
        fragment.mCategories = itemCategories;
        fragment.requireActivity().runOnUiThread(new CategoriesLoadedRunnable(this));
    }
}

/*
 * Stores the categories loaded for the set editor on its fragment, then runs a ListRefresher on
 * the UI thread to show them.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class SetEditCategoriesCallback implements BabyDataManager.ResultCallback<List<ItemCategory>> {

    final ItemSetEditFragment fragment;

    SetEditCategoriesCallback(ItemSetEditFragment itemSetEditFragment) {
        fragment = itemSetEditFragment;
    }

    @Override
    public void onResult(List<ItemCategory> itemCategories) {
        if (!fragment.isAdded()) {
            return;
        }
        // The list, null included, is stored before the refresher is queued, so the refresher
        // finds it on the fragment.
        fragment.categoryItems = itemCategories;
        fragment.getActivity().runOnUiThread(new ListRefresher(this));
    }
}

/*
 * Receives the category looked up for the item set being edited. It copies that category's id and
 * name into the fragment's item set and then schedules a view refresh on the UI thread. A null
 * result logs the requested id and runs a back navigation on the UI thread instead.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

class CategoryCallback implements BabyDataManager.ResultCallback<ItemCategory> {

    final ItemSetEditFragment fragment;

    CategoryCallback(ItemSetEditFragment itemSetEditFragment) {
        fragment = itemSetEditFragment;
    }

    @Override
    public void onResult(ItemCategory itemCategory) {
        // The result can arrive after the fragment has been detached, and touching its activity
        // then would fail, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        if (itemCategory == null) {
            // category not found
            ItemSetEditFragment.LOG.logTrace("category not found (id:{})!!! callBackPress", fragment.getCategoryId());
            fragment.getActivity().runOnUiThread(new MissingCategoryBackPressRunnable(this));
            return;
        }
        // Both fields are written before the refresh is posted, so updateViews reads the new
        // category.
        fragment.itemSet.setCategoryId(itemCategory.getId());
        fragment.itemSet.setNameCategory(itemCategory.getName());
        fragment.getActivity().runOnUiThread(new DelayedRefreshRunnable(this));

    }
}

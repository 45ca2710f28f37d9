package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

class CategoryLoadCallback implements BabyDataManager.ResultCallback<ItemCategory> {

    final SetListFragment setListFragment;

    final long categoryId;

    CategoryLoadCallback(SetListFragment setListFragment, long categoryId) {
        this.setListFragment = setListFragment;
        this.categoryId = categoryId;
    }

    @Override
    public void onDataLoaded(final ItemCategory itemCategory) {
        // Skips all work once the fragment is detached, because requireActivity() would throw.
        if (!setListFragment.isAdded()) {
            return;
        }
        if (itemCategory == null) {
            // category not found
            SetListFragment.LOG.logTrace("category not found (id:{})!!! callBackPress", categoryId);
            setListFragment.requireActivity().runOnUiThread(new PopBackStackRunnable(this));
        }
        setListFragment.category = itemCategory;
        setListFragment.requireActivity().invalidateOptionsMenu();
        // The items are loaded by the category id given at construction, not by the id of the
        // loaded category.
        setListFragment.dataManager.loadItemsByCategory(setListFragment.getItemType(), categoryId,
                new EntriesLoadedCallback(this));
    }
}

/*
 * Chains two loads for the set list. When the category for categoryId arrives, it is stored on the
 * fragment and the options menu is invalidated. Then the items of that category and of the
 * fragment's item type are requested, with EntriesLoadedCallback handling them. A null category
 * pops the back stack on the UI thread instead.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

class CategoryLoadCallback implements BabyDataManager.ResultCallback<ItemCategory> {

    final SetListFragment fragment;

    final long categoryId;

    CategoryLoadCallback(SetListFragment setListFragment, long categoryId) {
        this.fragment = setListFragment;
        this.categoryId = categoryId;
    }

    @Override
    public void onResult(final ItemCategory itemCategory) {
        // Nothing is done once the fragment is detached, since requireActivity would throw.
        if (!fragment.isAdded()) {
            return;
        }
        if (itemCategory == null) {
            // category not found
            SetListFragment.LOG.logTrace("category not found (id:{})!!! callBackPress", categoryId);
            fragment.requireActivity().runOnUiThread(new PopBackStackRunnable(this));
            return;
        }
        fragment.category = itemCategory;
        fragment.requireActivity().invalidateOptionsMenu();
        // The id given to the constructor is passed on, so items are loaded for the id that was
        // requested.
        fragment.dataManager.loadItemsByCategory(fragment.getItemType(), categoryId,
                new EntriesLoadedCallback(this));
    }
}

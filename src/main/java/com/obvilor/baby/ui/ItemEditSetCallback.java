/*
 * Receives the item set lookup for an ItemEditFragment and drops it if the fragment is no longer
 * added. A missing set posts a back press on the fragment's image view. A found set stores its
 * category on the fragment. A negative item id argument means a new item: it joins the set and its
 * view is built on the UI thread. Otherwise the existing item is loaded next through
 * ItemLoadCallback.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

/**
 * Handles the asynchronous item set lookup for an ItemEditFragment and decides what the fragment
 * shows next.
 */
class ItemEditSetCallback implements BabyDataManager.ResultCallback<ItemGroup> {


    final ItemEditFragment fragment;
    final long setId;
    final long timestamp;
    ItemEditSetCallback(ItemEditFragment categoryFragment, long id, long value) {
        fragment = categoryFragment;
        setId = id;
        timestamp = value;
    }


    @Override
    public void onResult(ItemGroup result) {

        if (!fragment.isAdded()) return;

        if (result == null) {
            ItemEditFragment.LOG.logTrace("set not found (id:{})!!! callBackPress", setId);
            fragment.mImageView.post(new ItemDetailBackPressTask(this));
        } else {
            fragment.mSelectedCategoryId = result.getCategoryId();
            long itemSetId = fragment.getItemIdArg();
            if (itemSetId < 0) {
                fragment.mItem.setIdSet(result.getId());
                fragment.requireActivity().runOnUiThread(new ItemDetailViewCreatedTask(this, result));
            } else {
                fragment.dataManager.loadItem(itemSetId, new ItemLoadCallback(this, itemSetId, result));
            }
        }
    }

}

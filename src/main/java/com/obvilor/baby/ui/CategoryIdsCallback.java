/*
 * Stores the loaded id list on the item edit fragment, even if it is detached. While the fragment
 * is still added, it then refreshes the views on the UI thread through RefreshViewRunnable.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.worker.BabyDataManager;

class CategoryIdsCallback implements BabyDataManager.ResultCallback<List<Long>> {

    final ItemEditFragment fragment;

    CategoryIdsCallback(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Long> loadedIds) {
        fragment.mLabelsOfItem = loadedIds;
        if (fragment.isAdded()) {
            fragment.requireActivity().runOnUiThread(new RefreshViewRunnable(this));
        }
    }
}

/*
 * Takes the asynchronous category lookup for the edit fragment and moves the outcome to the UI
 * thread. A missing category triggers a back press, and a found one is stored on the fragment and
 * then bound.
 */
package com.obvilor.baby.ui;

import android.app.Activity;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

class CategoryLoadedCallback implements BabyDataManager.ResultCallback<ItemCategory> {
    /**
     * Requested id, used only in the not-found log.
     */
    final long categoryId;
    final CategoryEditFragment owner;
    /**
     * Load start in milliseconds, read by CategoryViewCreatedRunnable to log how long binding
     * took.
     */
    final long startTime;

    CategoryLoadedCallback(CategoryEditFragment categoryEditFragment, long itemId, long start) {
        owner = categoryEditFragment;
        categoryId = itemId;
        startTime= start;
    }

    @Override
    public void onResult(ItemCategory item) {
        if ( !owner.isAdded()) {
            return;
        }

        if (item == null) {
            CategoryEditFragment.LOG.logTrace("category not found (id:{})!!! callBackPress", categoryId);
            Activity activity= owner.requireActivity();
            activity.runOnUiThread(new BackPressedRunnable(this));
        } else {
            CategoryEditFragment.LOG.logDebug("" + "onDataLoaded :  " + item );
            // Stored before posting, so bindCategory reads the loaded category.
            owner.category= item;
            owner.getActivity().runOnUiThread(new CategoryViewCreatedRunnable(this));
        }
    }
}

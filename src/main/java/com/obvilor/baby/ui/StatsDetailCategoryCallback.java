/*
 * Takes the category loaded for the stats detail screen and, while the fragment is still added,
 * queues a TitleUpdateRunnable carrying it.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

class StatsDetailCategoryCallback implements BabyDataManager.ResultCallback<ItemCategory> {

    final StatsDetailFragment fragment;

    StatsDetailCategoryCallback(StatsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ItemCategory result) {
        // A null result is passed on without a check.
        if(fragment.isAdded()) {
            // the title is set on the UI thread
            fragment.requireActivity().runOnUiThread(new TitleUpdateRunnable(this, result));
        }
    }
    
}

/*
 * Receives per-type item counts from the data manager and logs them. When the home fragment is
 * still attached, it posts a CountsRunnable to the UI thread to display them; a detached fragment
 * only logs a warning.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Map;

class CountLoadCallback implements BabyDataManager.ResultCallback<Map<ItemCategory.CategoryType, Integer>> {
    final HomeFragment fragment;

    CountLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map<ItemCategory.CategoryType, Integer> map) {
        HomeFragment.LOG.logInfo("getCountByType : {}", map);
        if (!fragment.isAdded()) {
            HomeFragment.LOG.logWarning("fragment not added");
            return;
        }
        fragment.getActivity().runOnUiThread(new CountsRunnable(this, map));
    }
}

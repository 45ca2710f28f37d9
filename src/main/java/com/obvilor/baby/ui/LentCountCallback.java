/*
 * Receives the count of lent items for HomeFragment. While the fragment is added, it stores the
 * count in the fragment's cache and schedules RefreshCountsRunnable on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class LentCountCallback implements BabyDataManager.ResultCallback<Integer> {
    final HomeFragment fragment;

    LentCountCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer count) {
        HomeFragment.LOG.logInfo("getLentToItemsCount : {}", count);
        if (!fragment.isAdded()) {
            return;
        }
        // A null count is stored as 0.
        fragment.cache.lentToCount = count != null ? count.intValue() : 0;
        fragment.requireActivity().runOnUiThread(new RefreshCountsRunnable(this));
    }
}

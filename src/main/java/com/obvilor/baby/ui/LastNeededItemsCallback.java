/*
 * Receives the last needed items for HomeFragment and logs how many milliseconds have passed since
 * startTime. While the fragment is still attached, it hands the list to a SelectLastItemsRunnable
 * on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class LastNeededItemsCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {
    final HomeFragment owner;
    final long startTime;

    LastNeededItemsCallback(HomeFragment dashboardFragment, long startTime) {
        this.owner = dashboardFragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(List<BabyItem> items) {
        HomeFragment.LOG.logInfo("selectLastNeededItems() - ({} ms) : {}", (System.currentTimeMillis() - startTime), items);

        // Returning early keeps requireActivity, which throws on a detached fragment, from being
        // reached.
        if (!owner.isAdded()) {
            return;
        }

        owner.requireActivity().runOnUiThread(new SelectLastItemsRunnable(this, items));
    }
}

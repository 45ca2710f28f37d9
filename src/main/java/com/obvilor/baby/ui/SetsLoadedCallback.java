/*
 * Receives the last added items from the data manager, logs the load time, and forwards them to
 * SelectLastAddedRunnable on the UI thread while the home fragment is still added.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

class SetsLoadedCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {
    final HomeFragment owner;
    final long startTime;

    SetsLoadedCallback(HomeFragment homeFragment, long start) {
        owner = homeFragment;
        startTime = start;
    }

    @Override
    public void onResult(List<BabyItem> result) {
        HomeFragment.LOG.logInfo("selectLastAddedItems() - ({} ms) : {}", (System.currentTimeMillis() - startTime), result);
        // Checked before requireActivity, which throws once the fragment is detached.
        if (!owner.isAdded()) {
            return;
        }

        owner.requireActivity().runOnUiThread(new SelectLastAddedRunnable(this, result));
    }
}

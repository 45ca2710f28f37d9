/*
 * Receives the needs groups from BabyDataManager, stores them on the fragment, sorts them by
 * priority and posts a NeedsViewRunnable to the list view to show them.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

class NeedsLoadedCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {
    final long startTime;
    final NeedsListFragment owner;

    NeedsLoadedCallback(NeedsListFragment needsListFragment, long startTime) {
        owner = needsListFragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(List<ItemGroup> result) {
        // Results that arrive after the fragment was detached are dropped.
        if (!owner.isAdded()) {
            return;
        }

        if (result != null) {
            NeedsListFragment.LOG.logDebug("" + "onDataLoaded :  " + result);
            owner.needs = result;
            // This log line runs before the sort, so it still shows the order as loaded.
            NeedsListFragment.LOG.logDebug("" + "sorted :  " + result);
            ItemGroup.sortByPriority(owner.needs);
            // Posting through the view moves the refresh onto the UI thread.
            owner.needsListView.post(new NeedsViewRunnable(this));
        }
    }
}

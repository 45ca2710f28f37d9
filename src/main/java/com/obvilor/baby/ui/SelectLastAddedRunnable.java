/*
 * Applies a freshly loaded list of last added items to the home fragment on the UI thread,
 * rebuilding views only when the list differs from the fragment's cache.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.analytics.EntryListComparator;

class SelectLastAddedRunnable implements Runnable {
    final SetsLoadedCallback owner;
    /**
     * Raw list as delivered by SetsLoadedCallback.
     */
    final List items;

    SelectLastAddedRunnable(SetsLoadedCallback setsLoadedCallback, List result) {
        owner = setsLoadedCallback;
        items = result;
    }

    @Override
    public void run() {
        if (!owner.owner.isAdded()) {
            return;
        }
        // Equal lists skip showLastAddedItems, so unchanged views are not recreated; both branches
        // log the time since loading began.
        if (!EntryListComparator.equalLists(owner.owner.cache.lastAddedItems, items)) {
            owner.owner.showLastAddedItems(items);
            HomeFragment.LOG.logInfo("selectLastAddedItems() - recreated -  views created in {} ms", System.currentTimeMillis() - owner.startTime);
        } else {
            HomeFragment.LOG.logInfo("selectLastAddedItems() - ignored - views created in {} ms", System.currentTimeMillis() - owner.startTime);
        }
    }
}

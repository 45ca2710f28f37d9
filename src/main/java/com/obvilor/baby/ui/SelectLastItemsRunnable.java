/*
 * On the UI thread, compares freshly loaded needed items with those in HomeFragment's cache. It
 * rebuilds the needed-items views only when the two lists differ, and logs the time elapsed since
 * the load started in both cases.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.analytics.EntryListComparator;

import java.util.List;

class SelectLastItemsRunnable implements Runnable {

    final LastNeededItemsCallback owner;
    final List items;

    SelectLastItemsRunnable(LastNeededItemsCallback lastNeededItemsCallback, List items) {
        this.owner = lastNeededItemsCallback;
        this.items = items;
    }

    @Override
    public void run() {

        // The fragment can detach between posting and running, so the attachment check made before
        // posting is repeated here.
        if (!owner.owner.isAdded()) {
            return;
        }

        // Equal lists, as judged by EntryListComparator.equalLists, leave the existing views in
        // place, so an unchanged reload costs no rebuild.
        if (!EntryListComparator.equalLists(owner.owner.cache.lastNeededItems, items)) {
            owner.owner.showNeededItems(items);
            HomeFragment.LOG.logInfo("selectLastNeededItems() - recreated -  views created in {} ms", (System.currentTimeMillis() - owner.startTime));
        } else {
            HomeFragment.LOG.logInfo("selectLastNeededItems() - ignored - views created in {} ms", (System.currentTimeMillis() - owner.startTime));
        }
    }
}

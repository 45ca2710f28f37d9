/*
 * Receives the loaded items for the items fragment, stores them in its items field on the
 * callback's thread, then posts an ItemsViewRunnable to draw them on the UI thread. Nothing
 * happens once the fragment is detached.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class SetsLoadCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {
    final ItemsFragment fragment;
    final long startTime;

    SetsLoadCallback(ItemsFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(List<BabyItem> babyItems) {

        if (!fragment.isAdded()) {
            return;
        }

        ItemsFragment.LOG.logVerbose("count :  " + babyItems.size());

        fragment.items = (babyItems);

        fragment.requireActivity().runOnUiThread(new ItemsViewRunnable(this));
    }
}

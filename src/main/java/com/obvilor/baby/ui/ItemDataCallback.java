/*
 * Receives the loaded set for the set editor. A null result makes the screen go back; otherwise
 * the set is stored on the fragment and the view is filled on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

class ItemDataCallback implements BabyDataManager.ResultCallback<ItemGroup> {
    final ItemSetEditFragment fragment;
    /**
     * The time the load started, kept with the callback for the runnables that hold it.
     */
    final long startTime;

    ItemDataCallback(ItemSetEditFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(ItemGroup itemSet) {
        if (!fragment.isAdded()) {
            return;
        }
        if (itemSet == null) {
            fragment.getActivity().runOnUiThread(new SetEditMissingSetBackPressRunnable(this));
            return;
        }
        ItemSetEditFragment.LOG.logVerbose("onDataLoaded :  " + itemSet);
        // Stored before posting so the view runnable reads the new set.
        fragment.itemSet = itemSet;
        fragment.getActivity().runOnUiThread(new SetEditViewRunnable(this));
    }
}

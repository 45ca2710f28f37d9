/*
 * Handles the item loaded for the edit screen, but only while the edit fragment is attached. A
 * null result posts a DashboardBackPressTask to the UI thread. Otherwise the item is stored as
 * mItem and a ViewCreatedTimer is posted.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

class ItemLoadCallback implements BabyDataManager.ResultCallback<BabyItem> {
    final ItemEditSetCallback callback;
    final long itemId;
    final ItemGroup group;

    ItemLoadCallback(ItemEditSetCallback parent, long itemId, ItemGroup group) {
        this.callback = parent;
        this.itemId = itemId;
        this.group = group;
    }

    @Override
    public void onResult(BabyItem result) {
        if (!callback.fragment.isAdded()) return;
        // Null means no item was found for itemId, so the screen is left instead of being bound.
        if(result == null){
            ItemEditFragment.LOG.logTrace("item not found (id:{})!!! callBackPress", itemId);
            callback.fragment.requireActivity().runOnUiThread(new DashboardBackPressTask(this));
            return;
        }
        // mItem is assigned before the UI task is posted, so the task can read it.
        callback.fragment.mItem = result;
        callback.fragment.requireActivity().runOnUiThread(new ViewCreatedTimer(this));
    }
}

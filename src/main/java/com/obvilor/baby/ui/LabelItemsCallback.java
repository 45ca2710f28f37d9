/*
 * Stores the items loaded for a label on the fragment and posts LabelItemsViewRunnable to the UI
 * thread. A detached fragment or a null list ends the call first.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.model.BabyItem;

import java.util.List;

class LabelItemsCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {
    final LabelsFragment fragment;
    final long startTime;

    LabelItemsCallback(LabelsFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(List<BabyItem> babyItems) {
        if (!fragment.isAdded() || babyItems == null) {
            return;
        }
        LabelsFragment.log.logVerbose("getItemsByLabel :  " + babyItems.size());
        fragment.items = babyItems;

        fragment.requireActivity().runOnUiThread(new LabelItemsViewRunnable(this));
    }
}

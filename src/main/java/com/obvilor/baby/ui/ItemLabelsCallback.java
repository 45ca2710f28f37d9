/*
 * Keeps the loaded labels on the ItemEditFragment and, while it is still added, has
 * ItemLabelsRunnable render them on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.Label;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class ItemLabelsCallback implements BabyDataManager.ResultCallback<List<Label>> {
    final ItemEditFragment owner;

    ItemLabelsCallback(ItemEditFragment itemEditFragment) {
        this.owner = itemEditFragment;
    }

    @Override public void onResult(List<Label> labels) {
        // The list is stored even when the fragment is already detached.
        owner.mAllLabels = labels;
        if (!owner.isAdded()) {
            return;
        }
        owner.requireActivity().runOnUiThread(new ItemLabelsRunnable(this));
    }

}

/*
 * Stores the loaded item groups on the set list fragment and runs a ProgressRunnable on the UI
 * thread to show them.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

class SetListSetsCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {
    final SetListFragment fragment;
    SetListSetsCallback(SetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ItemGroup> list) {
        if (!fragment.isAdded()) {
            return;
        }
        // A null list keeps the fragment's previous items and queues nothing.
        if (list == null) {
            return;
        }

        fragment.items = list;
        fragment.requireActivity().runOnUiThread(new ProgressRunnable(this));
    }
}

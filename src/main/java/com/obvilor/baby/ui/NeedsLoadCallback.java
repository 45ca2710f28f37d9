/*
 * For the set list, a non-null list of item groups replaces the fragment's items, and
 * SetListNeedsRefreshRunnable then runs on the UI thread. A detached fragment or a null result
 * leaves the items unchanged.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class NeedsLoadCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {

    final SetListFragment fragment;

    NeedsLoadCallback(SetListFragment setListFragment) {
        fragment = setListFragment;
    }

    @Override
    public void onResult(List<ItemGroup> itemGroups) {
        if (!fragment.isAdded()) {
            return;
        }
        if (itemGroups == null) {
            return;
        }
        fragment.items = itemGroups;
        fragment.requireActivity().runOnUiThread(new SetListNeedsRefreshRunnable(this));
    }
}

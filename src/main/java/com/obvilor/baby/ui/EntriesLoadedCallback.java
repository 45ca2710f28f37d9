/*
 * Stores the item groups loaded for CategoryLoadCallback on its fragment and schedules a list
 * refresh on the UI thread.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

class EntriesLoadedCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {

    final CategoryLoadCallback owner;

    EntriesLoadedCallback (final CategoryLoadCallback categorysFragment) {

        owner = categorysFragment;
    }

    @Override
    public void onResult (final List<ItemGroup> entriesResult) {

        // Results that arrive after detachment are dropped, which also keeps requireActivity from
        // throwing.
        if (!owner.fragment.isAdded ()) return;

        // A null result keeps the previous items and list.
        if (null != entriesResult) {
            owner.fragment.items = entriesResult;

            owner.fragment.requireActivity ().runOnUiThread (new SetListEntriesRefreshRunnable (this));
        }
    }
}

/*
 * Stores the item groups loaded for the maternity list in the fragment's items and then redraws
 * the fragment on the UI thread. A result that arrives after the fragment has been detached is
 * dropped, and so is a null result; in both cases the previous items stay in place.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class NeedsCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {

    final MaternityListFragment fragment;

    final long startTime;

    NeedsCallback(MaternityListFragment maternityListFragment, long start) {
        fragment = maternityListFragment;
        startTime = start;
    }

    @Override
    public void onResult(List<ItemGroup> categories) {
        if (!fragment.isAdded()) {
            return;
        }
        if (categories == null) {
            return;
        }
        MaternityListFragment.LOGGER.logVerbose("onDataLoaded :  " + categories);
        fragment.items = categories;
        fragment.getActivity().runOnUiThread(new MaternityViewRunnable(this));
    }
}

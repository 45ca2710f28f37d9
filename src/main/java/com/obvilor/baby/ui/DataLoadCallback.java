package com.obvilor.baby.ui;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class DataLoadCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {
    final SearchFragment fragment;
    /**
     * The query these results answer; results of an older query are dropped.
     */
    final String query;

    DataLoadCallback(SearchFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    /**
     * Logged before the attachment check; items are replaced only while attached and for the
     * latest query, then the list view is updated on the UI thread.
     */
    @Override
    public void onResult(List<BabyItem> items) {

        SearchFragment.LOG.logInfo("onDataLoaded : {}", items);

        if (!fragment.isAdded() || !query.equals(fragment.lastSearch)) {
            return;
        }

        fragment.items = items;

        fragment.requireActivity().runOnUiThread(new ListUpdateRunnable4(this));
    }
}

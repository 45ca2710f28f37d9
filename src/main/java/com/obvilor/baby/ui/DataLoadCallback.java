/*
 * Stores search results from the data manager in the search fragment and posts a
 * SearchResultsRunnable to the UI thread to show them. Results that arrive after the fragment
 * detaches are dropped.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class DataLoadCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {
    final SearchFragment fragment;

    DataLoadCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<BabyItem> items) {

        SearchFragment.LOG.logInfo("onDataLoaded : {}", items);

        if (!fragment.isAdded()) {
            return;
        }

        fragment.items = items;

        fragment.requireActivity().runOnUiThread(new SearchResultsRunnable(this));
    }
}

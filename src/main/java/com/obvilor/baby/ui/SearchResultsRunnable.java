/*
 * Shows the search results held in the fragment's items list by swapping which of the recycler
 * view and the no-result view is visible.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SearchResultsRunnable implements Runnable {
    final DataLoadCallback callback;

    SearchResultsRunnable(DataLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }

        // Afterwards exactly one of the two views is visible. An empty list shows only the
        // no-result view and does not touch the adapter.
        if (callback.fragment.items.size() > 0) {
            callback.fragment.adapter.setItems(callback.fragment.items);
            callback.fragment.searchRecyclerView.setVisibility(View.VISIBLE);
            callback.fragment.noResultView.setVisibility(View.GONE);
        } else {
            callback.fragment.noResultView.setVisibility(View.VISIBLE);
            callback.fragment.searchRecyclerView.setVisibility(View.GONE);
        }
    }
}

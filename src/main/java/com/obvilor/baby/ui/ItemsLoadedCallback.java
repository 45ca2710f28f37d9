/*
 * Stores the loaded BabyItem list on LoanListFragment and posts LoanItemsViewRunnable to redraw
 * the items.
 */
package com.obvilor.baby.ui;

import java.util.List;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.worker.BabyDataManager;

class ItemsLoadedCallback implements BabyDataManager.ResultCallback<List<BabyItem>> {

    final LoanListFragment fragment;

    final long startTime;

    ItemsLoadedCallback (final LoanListFragment loanListFragment, final long time) {

        fragment = loanListFragment;
        startTime = time;
    }

    @Override
    public void
    onResult (List<BabyItem> results) {

        // Results that arrive after the fragment is detached are dropped.
        if (!fragment.isAdded ()) return;

        if (null != results) {
            LoanListFragment.log.logVerbose ("getItemsByPeopleAndSelection :  " + results.size ());
            fragment.items = results;

            // Posting through headerText runs the view update on the UI thread; a null result
            // skips it and keeps older items.
            fragment.headerText.post (new LoanItemsViewRunnable (this));
        }
    }
}

/*
 * Stores the per-person totals on LoanListFragment and posts LoanPeopleViewRunnable to redraw
 * them.
 */
package com.obvilor.baby.ui;

import java.util.LinkedHashMap;

import com.obvilor.baby.worker.BabyDataManager;

class PeopleLoadedCallback implements BabyDataManager.ResultCallback<LinkedHashMap<String,
        Integer>> {

    final LoanListFragment fragment;

    final long startTime;

    PeopleLoadedCallback (final LoanListFragment loanListFragment, final long time) {

        fragment = loanListFragment;
        startTime = time;
    }

    @Override
    public void
    onResult (LinkedHashMap<String, Integer> totalsResults) {

        // Results that arrive after the fragment is detached are dropped.
        if (!fragment.isAdded ()) return;

        // A null map leaves personTotals as it was, and no redraw is posted.
        if (null != totalsResults) {
            LoanListFragment.log.logVerbose ("on People Loaded :  " + totalsResults);
            fragment.personTotals = totalsResults;

            // Posting through headerText runs the view update on the UI thread.
            fragment.headerText.post (new LoanPeopleViewRunnable (this));
        }
    }
}

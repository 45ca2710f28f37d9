/*
 * Updates the loan list fragment's view after the callback delivers its items, unless the fragment
 * was detached meanwhile. It then logs the milliseconds elapsed since the callback's startTime.
 */
package com.obvilor.baby.ui;

class LoanItemsViewRunnable implements Runnable {

    final ItemsLoadedCallback callback;

    LoanItemsViewRunnable (final ItemsLoadedCallback itemsLoadedCallback) {

        callback = itemsLoadedCallback;
    }

    @Override
    public void run () {

        if (!callback.fragment.isAdded ()) return;

        callback.fragment.updateView ();
        LoanListFragment.log.logVerbose ("view created :  " + (System
                .currentTimeMillis () - callback.startTime) + " ms ");
    }
}

/*
 * Runs updateViews on the needs callback's fragment, doing nothing when that fragment is no longer
 * added.
 */
package com.obvilor.baby.ui;

class SetListNeedsRefreshRunnable implements Runnable {

    final NeedsLoadCallback listener;

    SetListNeedsRefreshRunnable(NeedsLoadCallback needsLoadCallback) {
        listener = needsLoadCallback;
    }

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.updateViews();
    }
}

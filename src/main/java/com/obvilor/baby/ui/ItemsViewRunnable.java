/*
 * Reloads the ItemsFragment for a SetsLoadCallback if it is still added, then logs the
 * milliseconds since the callback's start time.
 */
package com.obvilor.baby.ui;

class ItemsViewRunnable implements Runnable {
    private final SetsLoadCallback callback;

    ItemsViewRunnable(SetsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }

        callback.fragment.reload();

        ItemsFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis() - callback.startTime) + " ms ");
    }
}

/*
 * Refreshes the counts of the callback's outer fragment on the UI thread, unless that fragment has
 * been detached in the meantime.
 */
package com.obvilor.baby.ui;

class ViewRefreshRunnable implements Runnable {
    private final AcquisitionCountCallback callback;

    ViewRefreshRunnable(AcquisitionCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.outer.isAdded()) {
            return;
        }

        callback.outer.refreshCounts();
    }
}

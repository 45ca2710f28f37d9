/*
 * Re-enables the export button of the fragment behind the given StatsCallback when run.
 */
package com.obvilor.baby.ui;

class EnableButtonRunnable implements Runnable {
    final StatsCallback owner;

    EnableButtonRunnable(StatsCallback fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.owner.exportButton.setEnabled(true);
    }
}

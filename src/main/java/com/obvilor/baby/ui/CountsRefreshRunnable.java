/*
 * UI-thread step for StatsAcquisitionCountCallback that calls updatePurchaseStats on its fragment.
 * It does nothing once the fragment is no longer added, since it may run after the fragment
 * detached.
 */
package com.obvilor.baby.ui;

class CountsRefreshRunnable implements Runnable {
    final StatsAcquisitionCountCallback owner;

    CountsRefreshRunnable(StatsAcquisitionCountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.fragment.isAdded()) {
            return;
        }
        owner.fragment.updatePurchaseStats();
    }
}

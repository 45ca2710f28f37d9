package com.obvilor.baby.ui;

/**
 * Runs on the UI thread after the acquisition stats arrive; skipped if the fragment is detached.
 */
class CountsRefreshRunnable implements Runnable {
    final AcquisitionCountCallback2 owner;

    CountsRefreshRunnable(AcquisitionCountCallback2 owner) {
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

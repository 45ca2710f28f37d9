/*
 * UI-thread step posted by LentCountCallback that calls HomeFragment.refreshCounts, unless the
 * fragment detached after it was scheduled.
 */
package com.obvilor.baby.ui;

class RefreshCountsRunnable implements Runnable {
    final LentCountCallback owner;

    RefreshCountsRunnable(LentCountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.fragment.isAdded()) {
            return;
        }
        owner.fragment.refreshCounts();
    }
}

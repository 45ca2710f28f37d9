/*
 * Runnable that refreshes the counts of the fragment reached through its holder, doing nothing
 * once that fragment is detached.
 */
package com.obvilor.baby.ui;

class HomeCountsRefreshRunnable implements Runnable {
    final CountsRunnable holder;
    HomeCountsRefreshRunnable(CountsRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.owner.fragment.isAdded()) {
            return;
        }
        holder.owner.fragment.refreshCounts();
    }
}

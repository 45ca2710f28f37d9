/*
 * Runnable that updates the gender statistics of the callback's fragment, skipping the update once
 * that fragment is detached.
 */
package com.obvilor.baby.ui;

class GenderStatsRunnable implements Runnable {
    final GenderCountCallback owner;

    GenderStatsRunnable(GenderCountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.fragment.isAdded()) {
            return;
        }
        owner.fragment.updateGenderStats();
    }
}

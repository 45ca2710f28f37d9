package com.obvilor.baby.ui;

/**
 * Updates the gender stats on the UI thread unless the fragment is detached.
 */
class ReloadRunnable3 implements Runnable {
    final GenderCountCallback owner;

    ReloadRunnable3(GenderCountCallback owner) {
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

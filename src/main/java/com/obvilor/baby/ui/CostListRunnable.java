/*
 * Passes age stats to the fragment from the UI thread.
 */
package com.obvilor.baby.ui;

import java.util.List;

class CostListRunnable implements Runnable {
    final ClothesCostByAgeCallback owner;
    final List items;
    CostListRunnable(ClothesCostByAgeCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Checked again at run time because the fragment can detach between posting and running.
        if (!owner.fragment.isAdded()) {
            return;
        }
        owner.fragment.populateAgeStats(this.items);

    }
}

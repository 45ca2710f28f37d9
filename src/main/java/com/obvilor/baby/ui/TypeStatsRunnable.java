/*
 * Passes the stored cost list items to the fragment's populateTypeStats, unless the fragment
 * reached through the cost callback is detached.
 */
package com.obvilor.baby.ui;

import java.util.List;

class TypeStatsRunnable  implements Runnable {
    final CostListCallback owner;
    final List items;
    TypeStatsRunnable(CostListCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (!owner.fragment.isAdded()) {
            return;
        }
        owner.fragment.populateTypeStats(this.items);

    }
}

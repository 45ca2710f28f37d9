/*
 * Adds the loaded cost rows to the stats fragment, reached through the parent callback's fragment,
 * and skips the update if the fragment is no longer added.
 */
package com.obvilor.baby.ui;

import java.util.List;

/**
 * Same as ListUpdateRunnable.
 */
class DeferredListUpdateRunnable implements Runnable {
    final List items;
    final ListLoadCallback parent;

    DeferredListUpdateRunnable(ListLoadCallback listLoadCallback, List list) {
        this.parent = listLoadCallback;
        this.items = list;
    }

    @Override
    public void run() {
        if (!this.parent.fragment.isAdded()) {
            return;
        }
        this.parent.fragment.addCostRows(this.items);
    }
}

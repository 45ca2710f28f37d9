/*
 * Runs on the UI thread and adds the loaded cost rows to the stats fragment if that fragment is
 * still added.
 */
package com.obvilor.baby.ui;

import java.util.List;

class ListUpdateRunnable implements Runnable {
    final ListLoadCallback parent;
    final List items;

    ListUpdateRunnable(ListLoadCallback listLoadCallback, List list) {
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

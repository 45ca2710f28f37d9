package com.obvilor.baby.ui;

import java.util.List;

/**
 * Same as ListUpdateRunnable, but for ListResultCallback.
 */
class DeferredListUpdateRunnable implements Runnable {
    final List items;
    final ListResultCallback parent;

    DeferredListUpdateRunnable(ListResultCallback listResultCallback, List list) {
        this.parent = listResultCallback;
        this.items = list;
    }

    @Override
    public void run() {
        if (!this.parent.owner.isAdded()) {
            return;
        }
        StatsDetailFragment.access$1400(this.parent.owner, this.items);
    }
}

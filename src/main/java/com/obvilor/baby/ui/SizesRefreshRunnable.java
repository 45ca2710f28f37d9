/*
 * Calls refreshSizes on the messages callback's fragment, skipping the call once that fragment is
 * no longer added.
 */
package com.obvilor.baby.ui;

class SizesRefreshRunnable implements Runnable {
    final MessagesCallback owner;

    SizesRefreshRunnable(MessagesCallback fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (!owner.owner.isAdded()) {
            return;
        }
        owner.owner.refreshSizes();
    }
}

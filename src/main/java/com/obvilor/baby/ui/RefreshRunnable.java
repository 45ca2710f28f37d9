/*
 * UI-thread task that rebuilds the owner fragment's set spinner, and does nothing if the owner is
 * no longer attached.
 */
package com.obvilor.baby.ui;

class RefreshRunnable implements Runnable {
    final ItemListCallback callback;

        RefreshRunnable(ItemListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.owner.isAdded()) return;
        callback.owner.setupSetSpinner();
    }
}

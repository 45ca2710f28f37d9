/*
 * Runs on the UI thread after an item set load, refreshing the list fragment's content and logging
 * the milliseconds elapsed since the callback's timestamp.
 */
package com.obvilor.baby.ui;

class ItemSetViewRunnable implements Runnable {
    private final ItemSetLoadCallback callback;

    ItemSetViewRunnable(ItemSetLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skips everything if the fragment detached in the meantime.
        if (!callback.outer.isAdded()) {
            return;
        }

        callback.outer.refreshContent();

        ItemListFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis() - callback.timestamp) + " ms ");
    }
}

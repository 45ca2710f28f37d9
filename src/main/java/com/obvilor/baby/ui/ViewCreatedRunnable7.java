package com.obvilor.baby.ui;

/**
 * Applies the loaded status on the UI thread and logs the elapsed load time.
 */
class ViewCreatedRunnable7 implements Runnable {
    final ItemsLoadedCallback2 owner;

    ViewCreatedRunnable7(ItemsLoadedCallback2 itemsLoadedCallback2) {
        owner = itemsLoadedCallback2;
    }

    @Override
    public void run() {
        // The fragment may have been detached while loading.
        if (!owner.owner.isAdded())
            return;

        owner.owner.applyStatus();
        NeedsListFragment.LOG.logDebug("view created :  " + (System.currentTimeMillis() - owner.startTime) + " ms ");
    }
}

package com.obvilor.baby.ui;

/**
 * Posted to the UI thread once the background item load has filled the home cache.
 */
class ScreenRefreshTask implements Runnable {

    final HomeItemsLoadedCallback holder;

    ScreenRefreshTask(HomeItemsLoadedCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Skipped if the fragment was detached while the load ran, since refreshCounts touches
        // views.
        if (!holder.fragment.isAdded()) {
            return;
        }
        // Refresh counts at the end of items load in background
        holder.fragment.refreshCounts();

    }
}

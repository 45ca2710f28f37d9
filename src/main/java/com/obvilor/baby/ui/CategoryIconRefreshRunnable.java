/*
 * Runnable that asks the listener's outer object to update its gallery selection when run.
 */
package com.obvilor.baby.ui;

class CategoryIconRefreshRunnable implements Runnable {
    private final SortSelectionListener listener;

    CategoryIconRefreshRunnable(SortSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.outer.updateGallerySelection();
    }
}

package com.obvilor.baby.ui;

class RefreshRunnable7 implements Runnable {
    private final SortSelectionListener listener;

    RefreshRunnable7(SortSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Runs no attachment check before updating the gallery selection.
     */
    @Override
    public void run() {
        listener.outer.updateGallerySelection();
    }
}

package com.obvilor.baby.ui;

/**
 * Posted so the color selection refreshes after the gallery's selection event has finished.
 */
class RefreshRunnable3 implements Runnable {
    final ColorGalleryItemSelectedListener owner;

    RefreshRunnable3(ColorGalleryItemSelectedListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.updateColorSelection();
    }
}

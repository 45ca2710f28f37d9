/*
 * Redraws the color check marks of the label edit screen; updateColorSelection checks isAdded
 * itself.
 */
package com.obvilor.baby.ui;

class LabelColorRefreshRunnable implements Runnable {
    final ColorGalleryItemSelectedListener owner;

    LabelColorRefreshRunnable(ColorGalleryItemSelectedListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.updateColorSelection();
    }
}

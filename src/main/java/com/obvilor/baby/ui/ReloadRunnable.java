/*
 * Calls updateIconSelection on the LabelEditFragment reached through the gallery listener that
 * posted it.
 */
package com.obvilor.baby.ui;

class ReloadRunnable implements Runnable {
    final IconGalleryItemSelectedListener owner;

    ReloadRunnable(IconGalleryItemSelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.updateIconSelection();
    }
}

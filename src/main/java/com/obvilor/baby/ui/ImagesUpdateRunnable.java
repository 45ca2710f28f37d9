package com.obvilor.baby.ui;

import java.util.List;

/**
 * Adds the age rows to the stats screen on the UI thread.
 */
class ImagesUpdateRunnable implements Runnable {

    final ClothesCostCallback owner;
    final List images;

    ImagesUpdateRunnable(ClothesCostCallback owner, List images) {
        this.owner = owner;
        this.images = images;
    }

    @Override
    public void run() {
        // The fragment may have detached before this ran.
        if(!owner.owner.isAdded()) {
            return;
        }
        owner.owner.addRows(images);
    }
    
    
}

/*
 * Deferred task that refreshes the selected colour image of the item edit fragment reached through
 * the listener's owner.
 */
package com.obvilor.baby.ui;

class ColorGalleryRefreshRunnable implements Runnable {

    final ItemColorSelectedListener owner;

    ColorGalleryRefreshRunnable (final ItemColorSelectedListener colorGalleryItemSelectedListener) {

        owner = colorGalleryItemSelectedListener;
    }

    @Override
    public void run () {

        // A fragment that is no longer added is left alone, so a late run touches no views.
        if (!owner.owner.isAdded ()) {
            ItemEditFragment.LOG.logInfo ("Runnable ignored because fragment not added");
            return;
        }
        // updateSelectedImage is reached only once the colour gallery has an adapter.
        if (null == owner.owner.mColorGallery.getAdapter ()) {
            ItemEditFragment.LOG.logInfo ("Runnable ignored because fragment not added");
            return;
        }
        owner.owner.updateSelectedImage ();
    }
}

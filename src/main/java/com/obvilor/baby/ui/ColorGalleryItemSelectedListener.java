/*
 * When a colour is picked in the gallery, hides the keyboard, records the choice and posts a
 * colour refresh to run after this callback returns.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.AdapterView;

class ColorGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LabelEditFragment owner;

    ColorGalleryItemSelectedListener(LabelEditFragment labelEditFragment) {
        this.owner = labelEditFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LabelEditFragment.LOG.logVerbose("mColorGallery onItemSelected {}", id);
        owner.hideKeyboard();
        // The old value must be copied before the next line overwrites it, or the previous
        // selection would be lost.
        owner.previousColorSelection = owner.lastColorSelection;
        owner.lastColorSelection = id;
        // Posting defers the refresh, which reads both selection fields through this listener.
        owner.colorGallery.post(new LabelColorRefreshRunnable(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

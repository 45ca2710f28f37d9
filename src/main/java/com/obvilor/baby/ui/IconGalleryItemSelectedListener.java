/*
 * Tracks icon gallery selections for LabelEditFragment by hiding the keyboard, moving the last
 * selection into the previous one and storing the new row id.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.AdapterView;

class IconGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LabelEditFragment owner;

    IconGalleryItemSelectedListener(LabelEditFragment fragment) {
        owner = fragment;

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                               long l) {
        LabelEditFragment.LOG.logVerbose("mIconGallery onItemSelected {}", l);
        owner.hideKeyboard();
        owner.previousIconSelection = owner.lastIconSelection;
        owner.lastIconSelection = l;
        // Posting defers updateIconSelection until after this selection callback has returned and
        // both selection fields are set.
        owner.iconGallery.post(new ReloadRunnable(this));

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

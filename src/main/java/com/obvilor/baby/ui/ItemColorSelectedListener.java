/*
 * Records each color gallery selection on ItemEditFragment, moving the last selected id into
 * mPreviousSelection before storing the new one. It then posts a refresh to the gallery, so the
 * view update runs after the selection event has finished.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemColorSelectedListener implements AdapterView.OnItemSelectedListener {

    final ItemEditFragment owner;

    ItemColorSelectedListener (final ItemEditFragment itemEditFragment) {

        owner = itemEditFragment;
    }

    @Override
    public void onItemSelected (final AdapterView<?> parent, final View view, final int position,
                                final long id) {

        ItemEditFragment.LOG.logVerbose ("mColorGallery onItemSelected {}", Long.valueOf (id));
        owner.mPreviousSelection = owner.mLastSelection;

        owner.mLastSelection = id;

        owner.mColorGallery.post (new ColorGalleryRefreshRunnable (this));
    }

    @Override
    public void onNothingSelected (final AdapterView<?> parent) {
    }
}

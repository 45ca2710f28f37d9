package com.obvilor.baby.ui;

import android.view.View;

import app.images.ImageCache;
import app.images.StringUtils;

/**
 * Removes the image of the edited item. The stored image is only deleted on save; an unsaved new
 * image is deleted right away.
 */
class DeleteImageClickListener implements View.OnClickListener {

    final ItemEditFragment fragment;

    DeleteImageClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Set before anything else, so the stored image is also removed on save when no new image
        // exists.
        fragment.mImageDeleted = true;
        // Only a new image that differs from the stored one is deleted now; the stored file waits
        // for save.
        if (StringUtils.isNotEmpty(fragment.mNewImageName)
                && !StringUtils.areEqual(fragment.mNewImageName, fragment.mItem.getImageName())) {
            ImageCache.deleteInternImage(v.getContext(), fragment.mNewImageName);
        }
        // Cleared so that a later save does not store the deleted name.
        fragment.mNewImageName = null;
        fragment.displayImage(null, null);
    }
}

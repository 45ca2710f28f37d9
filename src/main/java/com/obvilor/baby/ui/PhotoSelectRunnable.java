/*
 * Handles a photo picked from a URI: it deletes the previously copied image, resolves the URI to a
 * path, copies that file into the album and loads the result. If the copy yields no name, it posts
 * the error runnable to the image view. Any exception is only logged.
 */
package com.obvilor.baby.ui;

import android.net.Uri;
import android.text.TextUtils;

import app.images.ImageCache;
import com.crashlytics.android.Crashlytics;

class PhotoSelectRunnable implements Runnable {

    final ItemEditFragment fragment;

    final Uri uri;

    PhotoSelectRunnable(ItemEditFragment itemEditFragment, Uri uri2) {
        this.fragment = itemEditFragment;
        this.uri = uri2;
    }

    @Override
    public void run() {
        if (!this.fragment.isAdded()) {
            ItemEditFragment.LOG.logInfo("onActivityResultSelectPhoto().Thread ignored because fragment not added");
            return;
        }
        try {
            // Runs before the field is overwritten below; once overwritten, the old copy's name
            // would be lost.
            ImageCache.deleteInternImage(this.fragment.requireActivity(), this.fragment.mNewImageName);
            String resolved = this.fragment.getPathFromUri(this.uri);
            ItemEditFragment itemEditFragment = this.fragment;
            itemEditFragment.mNewImageName = ImageCache.copyToAlbum(itemEditFragment.requireActivity(), resolved);
            // An empty or null name from copyToAlbum means the copy failed.
            if (!TextUtils.isEmpty(this.fragment.mNewImageName)) {
                fragment.loadImage(fragment.mNewImageName, false);
            } else {
                // Posting runs the error display on the image view's thread, later than this call.
                this.fragment.mImageView.post(new PhotoSelectErrorRunnable(this));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            ItemEditFragment.LOG.logWarning("", e);
        }
    }
}

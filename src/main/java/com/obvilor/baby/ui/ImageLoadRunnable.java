/*
 * Loads an item image and hands it to the image view for display. If asked, it first rescales the
 * image file through ImageCache, then loads the bitmap. It posts a BitmapDisplayRunnable to the
 * view, which shows either the bitmap or an error text. Nothing is loaded once the fragment is no
 * longer added to an activity.
 */
package com.obvilor.baby.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.images.ImageCache;

/**
 * Loads the image in the background and posts it to the image view for display.
 */
class ImageLoadRunnable implements Runnable {
    
    final ItemEditFragment fragment;
    
    final boolean fromCache;
    
    final String imageUrl;

    ImageLoadRunnable(ItemEditFragment fragment, boolean fromCache, String imageUrl) {
        this.fragment = fragment;
        this.fromCache = fromCache;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if(fragment.isAdded() && fragment.getActivity() != null) {
            if(fromCache) {
                ImageCache.scaleImageFile(fragment.mImageView.getContext(), imageUrl);
            }

            Bitmap bitmap = ImageCache.loadImage(fragment.mImageView.getContext(), imageUrl);
            // Logs the size in kilobytes, or null when loading failed. A null bitmap is still
            // posted so the error text can be shown.
            ItemEditFragment.LOG.logInfo("displayImage() - image size : "+(bitmap == null ? null : bitmap.getByteCount()/1024));

            ImageView imageView = fragment.mImageView;
            if (imageView != null) {
                imageView.post(new BitmapDisplayRunnable(this, bitmap));
            }
        }
        else {
            ItemEditFragment.LOG.logInfo("Thread ignored because fragment not added");
            boolean interrupted = fragment.mImageThread != null && fragment.mImageThread.isInterrupted();
            if (interrupted) {
                ItemEditFragment.LOG.logTrace("displayImage() - Thread isInterrupted!");
                return;
            }
        }
    }
    
}

package com.obvilor.baby.ui;

import android.graphics.Bitmap;

import com.obvilor.baby.babyapp.R;

import app.images.StringUtils;

/**
 * Displays the loaded bitmap in the fragment's image view, or an error text when it could not be loaded.
 */
class BitmapDisplayRunnable implements Runnable {

    final ImageLoadRunnable    loader;

    final Bitmap bitmap;

    /**
     * Keeps the loader so that run() can reach the fragment that started the load.
     */
    BitmapDisplayRunnable(ImageLoadRunnable loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The post can run after the fragment is detached, so nothing is touched unless it is
        // still added and attached to an activity.
        if(loader.fragment.isAdded() && loader.fragment.getActivity() != null) {
            // A loading thread that was interrupted means a newer load replaced this one, so its
            // result is dropped.
            boolean interrupted = loader.fragment.mImageThread != null && loader.fragment.mImageThread.isInterrupted();
            if (interrupted) {
                ItemEditFragment.LOG.logTrace("displayImage() - Thread isInterrupted!");
                return;
            }
            // A null bitmap means loading failed. The error text names the image; with no image
            // name there is nothing to report.
            String errorMsg = null;
            if(bitmap == null && !StringUtils.isBlank(loader.imageUrl)) {
                errorMsg = loader.fragment.getString(R.string.item_image_error_text, loader.imageUrl);
            }
            // This runs for a null bitmap too, so the display code receives null whenever loading
            // failed.
            loader.fragment.displayImage(bitmap, errorMsg);
        }
        else {
            ItemEditFragment.LOG.logInfo("Thread ignored because fragment not added");
        }
    }

}

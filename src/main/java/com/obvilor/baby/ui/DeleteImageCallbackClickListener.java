/*
 * Runs once an item delete completes: deletes the internal image file unless the data manager
 * reports it as still used, then schedules a DismissRunnable on the image view.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

import app.images.ImageCache;

class DeleteImageCallbackClickListener implements BabyDataManager.BooleanCallback {
    final DeleteClickListener outer;
    final String imagePath;

    DeleteImageCallbackClickListener(DeleteClickListener outer, String imagePath) {
        this.outer = outer;
        this.imagePath = imagePath;
    }

    @Override
    public void onResult(Boolean result) {
        // The result flag is not consulted; image cleanup and dismissal run whatever the delete
        // reported.
        if (!outer.fragment.dataManager.isImageUsed(imagePath)) {
            ImageCache.deleteInternImage(outer.fragment.mImageView.getContext(), imagePath);
        } else {
            ItemEditFragment.LOG.logTrace("delete: will not delete the image!");
        }
        // View.post queues the dismiss onto the UI thread that owns the view.
        outer.fragment.mImageView.post(new DismissRunnable(this));
    }
}

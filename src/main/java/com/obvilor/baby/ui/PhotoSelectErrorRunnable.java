/*
 * Shows that choosing a photo failed: it clears the displayed image with an error message and then
 * opens a dialog. It does nothing once the fragment is detached.
 */
package com.obvilor.baby.ui;

import app.images.StringUtils;
import com.obvilor.baby.babyapp.R;

class PhotoSelectErrorRunnable implements Runnable {
    final PhotoSelectRunnable owner;

    PhotoSelectErrorRunnable(PhotoSelectRunnable photoSelectRunnable) {
        this.owner = photoSelectRunnable;
    }

    @Override
    public void run() {
        String message;
        if (!owner.fragment.isAdded()) {
            ItemEditFragment.LOG.logInfo("onActivityResultSelectPhoto().Thread ignored because fragment not added");
            return;
        }
        // If a new image name is set, the message includes that name; otherwise the generic error
        // text is used.
        if (!StringUtils.isEmpty(owner.fragment.mNewImageName)) {
            message = owner.fragment.getString(R.string.item_image_error_text, owner.fragment.mNewImageName);
        } else {

            message = owner.fragment.getString(R.string.error_default_message);
        }
        // A null image with the message replaces whatever image was shown.
        owner.fragment.displayImage(null, message);
        ItemEditFragment itemEditFragment = owner.fragment;
        itemEditFragment.showDialog(itemEditFragment.getString(R.string.item_image_select), owner.fragment.getString(R.string.item_image_choice_error_text));
    }
}

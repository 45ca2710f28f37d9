/*
 * Boolean data-manager callback for ClotheSizeEditFragment that ignores the result value. While
 * the fragment is still added, it posts DismissAndBackRunnable to the max size picker so that step
 * runs on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class BooleanDismissCallback implements BabyDataManager.BooleanCallback {
    final ClotheSizeEditFragment owner;

    BooleanDismissCallback(ClotheSizeEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean res) {
        if (!owner.isAdded()) {
            return;
        }
        owner.maxSizePicker.post(new DismissAndBackRunnable(this));
    }
}

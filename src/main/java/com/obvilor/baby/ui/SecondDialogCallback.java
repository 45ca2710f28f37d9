/*
 * On the result of a delete, and ignoring its Boolean value, posts a
 * DismissSecondDialogAndBackRunnable to the owner's title view. This makes the dialog dismissal
 * and navigation happen on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class SecondDialogCallback implements BabyDataManager.BooleanCallback {
    final DeleteDialogListener owner;

    SecondDialogCallback(DeleteDialogListener deleteDialogListener) {
        this.owner = deleteDialogListener;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        owner.owner.titleView.post(new DismissSecondDialogAndBackRunnable(this));
    }
}

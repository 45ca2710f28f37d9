package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

/**
 * Closes the delete dialog once deletion reports back, whatever the result.
 */
class DeleteResultCallback implements BabyDataManager.BooleanCallback {
    final DeleteClickListener2 owner;

    DeleteResultCallback(DeleteClickListener2 deleteClickListener2) {
        owner = deleteClickListener2;
    }

    @Override
    public void onResult(Boolean result) {
        // Posted on the name input so the dismissal runs on the UI thread.
        owner.owner.nameInput.post(new DialogDismissRunnable(this));
    }
}

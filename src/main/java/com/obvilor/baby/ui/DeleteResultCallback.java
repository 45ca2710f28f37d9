/*
 * When a delete finishes, posts DialogDismissRunnable through the owning fragment's nameInput view
 * so it runs on the UI thread, whatever the result.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class DeleteResultCallback implements BabyDataManager.BooleanCallback {
    final SetEditDeleteClickListener owner;

    DeleteResultCallback(SetEditDeleteClickListener setEditDeleteClickListener) {
        owner = setEditDeleteClickListener;
    }

    @Override
    public void onResult(Boolean result) {
        owner.owner.nameInput.post(new DialogDismissRunnable(this));
    }
}

/*
 * When a boolean operation completes, posts ResetDialogDismissTask through the name edit view,
 * whatever the result; View.post queues it on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class ResetDialogCallback implements BabyDataManager.BooleanCallback {
    final LabelDeleteClickListener holder;

    ResetDialogCallback(LabelDeleteClickListener labelDeleteClickListener) {
        this.holder = labelDeleteClickListener;
    }

    @Override
    public void onResult(Boolean result) {
        holder.owner.nameEdit.post(new ResetDialogDismissTask(this));
    }
}

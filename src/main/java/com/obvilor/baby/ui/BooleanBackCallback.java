/*
 * Boolean data-manager callback for LabelEditFragment that ignores the result value and posts
 * LabelUpdatedBackPressRunnable onto the name field's message queue.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class BooleanBackCallback implements BabyDataManager.BooleanCallback {
    final LabelEditFragment owner;

    BooleanBackCallback(LabelEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean res) {
        owner.nameEdit.post(new LabelUpdatedBackPressRunnable(this));
    }
}

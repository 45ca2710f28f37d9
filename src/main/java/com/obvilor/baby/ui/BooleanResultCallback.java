/*
 * Handles the Boolean result of a save for ItemSetEditFragment.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class BooleanResultCallback implements BabyDataManager.BooleanCallback {

    final ItemSetEditFragment owner;

    BooleanResultCallback (final ItemSetEditFragment itemSetEditFragment) {

        owner = itemSetEditFragment;
    }

    @Override
    public void onResult (Boolean aBoolean) {

        // The result value is not read; posting through headerText runs the follow-up runnable on
        // that view's UI thread.
        owner.headerText.post (new SetSavedBackPressRunnable (this));
    }
}

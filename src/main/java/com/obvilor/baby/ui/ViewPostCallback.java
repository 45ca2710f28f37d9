/*
 * When a data manager operation completes, posts ParentBackPressRunnable through nameEdit so it
 * runs on the UI thread, whatever the result.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class ViewPostCallback implements BabyDataManager.BooleanCallback {
    final CategoryEditFragment owner;

    ViewPostCallback(CategoryEditFragment categoryEditFragment) {
        owner = categoryEditFragment;
    }

    @Override
    public void onResult(Boolean result) {
        owner.nameEdit.post(new ParentBackPressRunnable(this));
    }
}

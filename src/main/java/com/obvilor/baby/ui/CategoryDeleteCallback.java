/*
 * Receives the result of a category delete and ignores its Boolean value. It posts a
 * DismissDialogAndBackRunnable to the name field, so the dismissal and back navigation run on the
 * UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class CategoryDeleteCallback implements BabyDataManager.BooleanCallback {
    final CategoryDeleteListener owner;

    CategoryDeleteCallback(CategoryDeleteListener categoryDeleteListener) {
        this.owner = categoryDeleteListener;
    }

    @Override public void onResult(Boolean aBoolean) {
        owner.owner.nameEdit.post(new DismissDialogAndBackRunnable(this));
    }
}

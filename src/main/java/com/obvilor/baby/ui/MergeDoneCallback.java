package com.obvilor.baby.ui;

import android.app.Activity;

import com.obvilor.baby.worker.BabyDataManager;

class MergeDoneCallback implements BabyDataManager.BooleanCallback {
    final SaveClickListener outer;

    MergeDoneCallback(SaveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Boolean result) {
        // The fragment may already be detached when the result arrives; the result is dropped then.
        Activity activity = outer.outer.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new MergeDoneToastRunnable(this));
    }
}

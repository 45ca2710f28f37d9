package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class MergeDoneCallback implements BabyDataManager.BooleanCallback {
    final SaveClickListener outer;

    MergeDoneCallback(SaveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Boolean result) {
        // Because requireActivity throws when the fragment is detached, the result must arrive
        // while the fragment is still attached.
        outer.outer.requireActivity().runOnUiThread(new MergeDoneToastRunnable(this));
    }
}

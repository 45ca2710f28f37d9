package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class VisibilityCallback implements BabyDataManager.BooleanCallback {

    final ItemEditFragment itemEditFragment;

    VisibilityCallback(ItemEditFragment itemEditFragment) {
        this.itemEditFragment = itemEditFragment;
    }

    @Override
    public void onResult(Boolean visible) {
        itemEditFragment.handler.post(new BackPressRunnable2(this));
    }
}

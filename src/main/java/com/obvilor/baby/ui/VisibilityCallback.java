package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class VisibilityCallback implements BabyDataManager.BooleanCallback {

    final ItemEditFragment itemEditFragment;

    VisibilityCallback(ItemEditFragment itemEditFragment) {
        this.itemEditFragment = itemEditFragment;
    }

    @Override
    public void onResult(Boolean visible) {
        // The item has its id now, so its labels are linked to it here.
        itemEditFragment.dataManager.saveItemWithLabels(itemEditFragment.mItem.getId(), itemEditFragment.mLabelsOfItem, null);
        itemEditFragment.mImageView.post(new ItemStoredBackPressRunnable(this));
    }
}

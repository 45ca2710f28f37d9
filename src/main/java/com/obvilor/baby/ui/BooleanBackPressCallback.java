/*
 * When a boolean data operation completes, this presses back on the UI thread to close the clothe
 * size edit screen, but only while the fragment is still added.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class BooleanBackPressCallback implements BabyDataManager.BooleanCallback {

    final ClotheSizeEditFragment fragment;

    BooleanBackPressCallback(ClotheSizeEditFragment clotheSizeEditFragment) {
        this.fragment = clotheSizeEditFragment;
    }

    @Override
    public void onResult(Boolean result) {
        if (!(fragment.isAdded())) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new ScreenBackPressTask(this));
    }
}

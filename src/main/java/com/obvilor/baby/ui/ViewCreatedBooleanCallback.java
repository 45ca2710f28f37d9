/*
 * When a boolean operation on the settings screen finishes, posts ScreenLoadTask to reload the
 * data on the UI thread; it ignores the result value and does nothing if the fragment is detached.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class ViewCreatedBooleanCallback implements BabyDataManager.BooleanCallback {
    final SettingsFragment fragment;

    ViewCreatedBooleanCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onResult(Boolean result) {
        if (!(fragment.isAdded())) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new ScreenLoadTask(this));
    }
}

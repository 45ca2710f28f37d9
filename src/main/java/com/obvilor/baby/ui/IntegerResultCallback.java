/*
 * Forwards an integer result from the data manager to SetsVisibilityRunnable on the UI thread, but
 * only while the home fragment is attached.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

class IntegerResultCallback implements BabyDataManager.ResultCallback<Integer> {
    final HomeFragment fragment;
    IntegerResultCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer idSet) {
        if(!fragment.isAdded()) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new SetsVisibilityRunnable(this, idSet));
    }
}

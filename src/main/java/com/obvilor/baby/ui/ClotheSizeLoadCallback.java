/*
 * Receives a clothe size load for the edit screen. A null result closes the screen, while a found
 * size is stored and then bound. Each of these paths posts its task to the UI thread, and a
 * detached fragment ignores the result.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.worker.BabyDataManager;

class ClotheSizeLoadCallback implements BabyDataManager.ResultCallback<ClotheSize> {

    final ClotheSizeEditFragment fragment;
    /**
     * clotheSizeId is kept only for the not-found log message.
     */
    final long clotheSizeId;
    /**
     * Load start time in milliseconds, which ClotheSizeViewCreatedTask subtracts from the current
     * time to log elapsed time.
     */
    final long startTime;

    ClotheSizeLoadCallback(ClotheSizeEditFragment clotheSizeEditFragment, long clotheSizeId, long startTime) {
        this.fragment = clotheSizeEditFragment;
        this.clotheSizeId = clotheSizeId;
        this.startTime = startTime;
    }

    @Override
    public void onResult(ClotheSize result) {
        if (!fragment.isAdded()) {
            return;
        } else if (result == null) {
            ClotheSizeEditFragment.LOG.logTrace("clotheSize not found (id:{})!!! callBackPress", clotheSizeId);
            fragment.requireActivity().runOnUiThread(new ClotheSizeBackPressTask(this));
        } else {
            ClotheSizeEditFragment.LOG.logVerbose("onDataLoaded :  " + result);
            // Stored before the task is posted, because bindSizes() reads it from the fragment.
            fragment.clotheSize = result;
            fragment.requireActivity().runOnUiThread(new ClotheSizeViewCreatedTask(this));
        }
    }
}

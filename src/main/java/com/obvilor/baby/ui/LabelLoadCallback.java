/*
 * Handles a label load for the edit screen. A null result logs a warning and posts
 * LabelBackPressTask to close the screen. A found label is stored on the fragment, and
 * LabelViewCreatedTask then fills the views on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.Label;
import com.obvilor.baby.worker.BabyDataManager;

class LabelLoadCallback implements BabyDataManager.ResultCallback<Label> {

    final LabelEditFragment fragment;
    final long labelId;
    final long startTime;

    LabelLoadCallback(LabelEditFragment labelEditFragment, long labelId, long currentTimeMillis) {
        this.fragment = labelEditFragment;
        this.labelId = labelId;
        this.startTime = currentTimeMillis;
    }

    @Override
    public void onResult(Label result) {
        // A detached fragment drops the result, leaving its label field as it was.
        if (!fragment.isAdded()) {
            return;
        } else if (result == null) {
            LabelEditFragment.LOG.logWarning("label not found (id:{})!!! callBackPress", labelId);
            fragment.requireActivity().runOnUiThread(new LabelBackPressTask(this));
        } else {
            LabelEditFragment.LOG.logDebug("onDataLoaded :  " + result);
            fragment.label = result;
            fragment.requireActivity().runOnUiThread(new LabelViewCreatedTask(this));
        }
    }
}

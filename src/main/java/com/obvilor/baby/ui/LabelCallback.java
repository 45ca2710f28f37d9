/*
 * Checks the label for the labels screen. A detached fragment ignores the result. A null label
 * goes back through BackPressRunnable on the UI thread. A found label is stored in the arguments
 * before the items are loaded.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.model.Label;

class LabelCallback implements BabyDataManager.ResultCallback<Label> {
    final LabelsFragment fragment;
    final Label label;

    LabelCallback(LabelsFragment fragment, Label label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onResult(Label currentLabel) {
        if (!fragment.isAdded()) {
            return;
        }
        LabelsFragment.log.logInfo("getLabel : {}", currentLabel);

        if (currentLabel == null) {
            // The lookup returned nothing, so the logged id comes from the label given at
            // construction.
            LabelsFragment.log.logTrace("label not found (id:{})!!! callBackPress", label.getId());
            fragment.requireActivity().runOnUiThread(new BackPressRunnable(this));
        } else {
            // The stored label replaces the one in the arguments, so the header shows it after an edit.
            fragment.getArguments().putSerializable("label_id", currentLabel);
            fragment.loadItems();
        }
    }
}

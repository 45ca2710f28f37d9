/*
 * Cancel button of the label delete dialog: dismisses it and clears the fragment's field, so a
 * repeated click does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class LabelDeleteDismissClickListener implements View.OnClickListener {
    final LabelEditFragment fragment;
    LabelDeleteDismissClickListener(LabelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
            fragment.deleteDialog = null;
        }
    }
}

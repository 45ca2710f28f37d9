/*
 * Closes the dialog it was given when clicked; it serves as the OK button of the label form's
 * error dialog, and a null dialog makes the click do nothing.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.view.View;

class LabelEditDialogDismissListener implements View.OnClickListener {
    final LabelEditFragment fragment;
    final Dialog dialog;

    LabelEditDialogDismissListener(LabelEditFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Click handler that dismisses the dialog it was built with, and does nothing when that dialog is
 * null. The ItemSetEditFragment reference is stored but not read here.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ItemSetEditFragment owner;
    final Dialog dialog;

    DismissDialogListener(ItemSetEditFragment itemSetEditFragment, Dialog dialog) {
        this.owner = itemSetEditFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

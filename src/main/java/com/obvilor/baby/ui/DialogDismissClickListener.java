/*
 * Dismisses the dialog it was built with when clicked. A null dialog makes the click do nothing.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;
    final Dialog dialog;

    DialogDismissClickListener(ItemEditFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Click handler that dismisses the dialog it was built with, and does nothing when that dialog is
 * null. The fragment field is not used here.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.view.View;

class DialogCloseClick implements View.OnClickListener {

    final ClotheSizeEditFragment fragment;

    final Dialog dialog;

    DialogCloseClick(ClotheSizeEditFragment clotheSizeEditFragment, Dialog dialog) {
        this.fragment = clotheSizeEditFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

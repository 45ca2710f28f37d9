/*
 * Cancel handler for NumberPickerGalleryDialog: sends the dialog id with a null value to the
 * listener when one is set, then dismisses.
 */
package com.obvilor.baby.view;

import android.view.View;

class GalleryCancelListener implements View.OnClickListener {
    private final NumberPickerGalleryDialog dialog;

    GalleryCancelListener(NumberPickerGalleryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onValueChosen(dialog.dialogId, null);
        }
        dialog.dismiss();
    }
}

/*
 * OK handler for NumberPickerGalleryDialog: sends the dialog id and the last picked value to the
 * listener when one is set, then dismisses.
 */
package com.obvilor.baby.view;

import android.view.View;

class GalleryOkListener implements View.OnClickListener {
    private final NumberPickerGalleryDialog dialog;

    GalleryOkListener(NumberPickerGalleryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onValueChosen(dialog.dialogId, dialog.value);
        }
        dialog.dismiss();
    }
}

/*
 * Cancel handler for the keypad dialog: sends the dialog id with a null value to the listener when
 * one is set, then dismisses the dialog.
 */
package com.obvilor.baby.view;

import android.view.View;

class KeyboardCancelListener implements View.OnClickListener {
    private final NumberPickerKeyboardDialog dialog;

    KeyboardCancelListener(NumberPickerKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onKeyboardValueChosen(dialog.dialogId, null);
        }
        dialog.dismiss();
    }
}

/*
 * Removes the last typed character from the keypad value and refreshes the display; an empty value
 * is left alone and the display is not refreshed.
 */
package com.obvilor.baby.view;

import android.view.View;

class KeyboardDeleteListener implements View.OnClickListener {
    private final NumberPickerKeyboardDialog dialog;

    KeyboardDeleteListener(NumberPickerKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.value.length() > 0) {
            dialog.value = dialog.value.substring(0, dialog.value.length() - 1);
            dialog.updateDisplay();
        }
    }
}

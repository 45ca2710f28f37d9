/*
 * Appends the tapped button's tag, the digit set in onCreateDialog, to the keypad value and
 * refreshes the display, ignoring taps once the value holds 10 characters.
 */
package com.obvilor.baby.view;

import android.view.View;

class KeyboardDigitListener implements View.OnClickListener {
    private final NumberPickerKeyboardDialog dialog;

    KeyboardDigitListener(NumberPickerKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NumberPickerKeyboardDialog.logger.logVerbose("value : "+ v.getTag());
        if (dialog.value.length() < 10) {
            dialog.value += v.getTag();
            dialog.updateDisplay();
        }
    }
}

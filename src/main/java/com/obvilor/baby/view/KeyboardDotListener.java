/*
 * Appends a decimal dot to the keypad value only when it has none yet and holds fewer than 10
 * characters, then refreshes the display; otherwise the tap does nothing.
 */
package com.obvilor.baby.view;

import android.view.View;

class KeyboardDotListener implements View.OnClickListener {
    private final NumberPickerKeyboardDialog dialog;

    KeyboardDotListener(NumberPickerKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NumberPickerKeyboardDialog.logger.logVerbose("value : "+ v.getTag());
        if (dialog.value.length() < 10) {
            if (dialog.value.indexOf(".") < 0) {
                dialog.value += ".";
                dialog.updateDisplay();
            }
        }
    }
}

/*
 * Turns the keypad text into a Float, rounding up to two decimals where the text is longer, hands
 * it with the dialog id to the listener and dismisses the dialog.
 */
package com.obvilor.baby.view;

import android.view.View;

import app.images.StringUtils;

import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

class KeyboardOkListener implements View.OnClickListener {

    private final NumberPickerKeyboardDialog dialog;

    KeyboardOkListener(NumberPickerKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NumberPickerKeyboardDialog.logger.logVerbose("currentValue : "+ dialog.value);
        // Stays null when value is not a number or parsing throws, so the listener then gets null
        // just as on cancel.
        Float recordedValue = null;
        try {
            if (StringUtils.isNumber(dialog.value)) {
                NumberPickerKeyboardDialog.logger.logVerbose("currentValue.length() : "+ dialog.value.length());
                NumberPickerKeyboardDialog.logger.logVerbose("currentValue.indexOf(\".\") : "+ dialog.value.indexOf("."));
                // With no dot indexOf is -1, so text of three or more digits also takes the
                // formatting branch, which leaves 123 as 123. With a dot, more than two decimals
                // trigger it: 1.234 gives 5 minus 1, which is 4, and ceiling rounding yields 1.24,
                // while 1.23 is parsed directly.
                if ((dialog.value.length() - dialog.value.indexOf(".")) > 3) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    decimalFormat.setRoundingMode(RoundingMode.CEILING);
                    // The default locale may format with a comma, so it is turned back into a dot
                    // before parsing.
                    String format = decimalFormat.format(new BigDecimal(Float.toString(Float.valueOf(dialog.value)))).replace(',', '.');
                    NumberPickerKeyboardDialog.logger.logVerbose("format : "+ format);
                    recordedValue = Float.valueOf(format);
                    NumberPickerKeyboardDialog.logger.logVerbose("value : "+ recordedValue);
                } else {
                    recordedValue = Float.valueOf(dialog.value);
                }
            }
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
            NumberPickerKeyboardDialog.logger.logVerbose("NumberFormatException : "+ e);
        }
        if (dialog.listener != null) {
            dialog.listener.onKeyboardValueChosen(dialog.dialogId, recordedValue);
        }
        dialog.dismiss();
    }
}

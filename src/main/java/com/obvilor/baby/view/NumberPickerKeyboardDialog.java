/*
 * Shows a numeric keypad in a dialog fragment and reports the typed number to its target fragment.
 * The typed text lives in value, which loadArguments seeds from the arguments bundle, the digit,
 * dot and delete listeners edit, and updateDisplay shows. KeyboardOkListener parses value and
 * sends it with dialogId, KeyboardCancelListener sends null, and both dismiss the dialog.
 */
package com.obvilor.baby.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.crashlytics.android.Crashlytics;

public class NumberPickerKeyboardDialog extends DialogFragment {
    static final Logger logger = Logger.create(NumberPickerKeyboardDialog.class, false);

    public interface OnKeyboardValueListener {
        void onKeyboardValueChosen(int id, Float value);
    }

    /**
     * Taken from the target fragment; when it is null the button handlers skip the callback.
     */
    OnKeyboardValueListener listener = null;
    int dialogId = -1;

    private TextView display;
    private int titleRes;
    private boolean useDecimal = false;
    private boolean showCancel = false;
    /**
     * Raw typed text with a dot as decimal mark, held to 10 characters by the keypad listeners;
     * empty means nothing typed.
     */
    String value = "";
    private int iconRes = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        logger.logEmptyVerbose();
        try {
            // A target fragment that does not implement the interface fails here with a
            // ClassCastException carrying a clearer message.
            listener = (OnKeyboardValueListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement NumberPickerKeyboardDialogListener interface");
        }
        loadArguments();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_number_picker_keyboard, null);

        display = view.findViewById(R.id.picker_text);
        // Buttons are looked up by resource names picker_button_0 through picker_button_9; each
        // gets its digit as an Integer tag, which KeyboardDigitListener appends to value.
        for (int i = 0; i < 10; i++) {
            String id = "picker_button_" + i;
            View viewById = view.findViewById(getResources().getIdentifier(id, "id", getActivity().getPackageName()));
            viewById.setTag(i);
            viewById.setOnClickListener(new KeyboardDigitListener(this));
        }
        final View viewDot = view.findViewById(R.id.picker_button_dot);
        // The dot key is hidden unless use_decimal is set, so whole-number dialogs cannot type a
        // fraction.
        viewDot.setVisibility(useDecimal? View.VISIBLE : View.GONE);
        viewDot.setOnClickListener(new KeyboardDotListener(this));
        view.findViewById(R.id.picker_delete_input).setOnClickListener(new KeyboardDeleteListener(this));
        // Shows the seeded value, or 0 when it is empty, before the dialog appears.
        updateDisplay();
        DialogBaseView dialogView = new DialogBaseView(getActivity());
        View.OnClickListener okListener = new KeyboardOkListener(this);
        dialogView.setHeaderAndContent(iconRes, getString(titleRes), view);
        dialogView.setFirstButton(getString(R.string.ok), okListener);
        // Cancel appears only when have_btn_cancel allows it.
        if (showCancel) {
            View.OnClickListener cancelListener = new KeyboardCancelListener(this);
            dialogView.setSecondButton(getString(R.string.cancel), cancelListener);
        }
        try {
            listener = (OnKeyboardValueListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement NumberPickerKeyboardDialogListener interface");
        }
        return DialogUtils.createDialog(getActivity(), dialogView);
    }

    /**
     * Needs display, so it can run only after onCreateDialog has found the text view; an empty
     * value shows as 0 without changing value.
     */
    final void updateDisplay() {
        logger.logVerbose("currentValue : "+ value);
        display.setText(value.isEmpty() ? "0": value);
    }

    /**
     * Missing keys default to id -1, no dot key, a cancel button and the app icon.
     */
    protected void loadArguments() {
        if (null != getArguments()) {
            dialogId = getArguments().getInt("id_dialog", -1);
            useDecimal = getArguments().getBoolean("use_decimal", false);
            titleRes = getArguments().getInt("title", 0);
            showCancel = getArguments().getBoolean("have_btn_cancel", true);
            iconRes = getArguments().getInt("icon_res", R.drawable.app_icon);

            // A comma decimal mark becomes a dot, so 2,5 is stored as 2.5.
            value = getArguments().getString("initial_value", "").replace(',', '.');
            logger.logVerbose("currentValue : "+ value);
            Float tempValue = 0f;

            // Text that is not a number, or equals zero such as 0.0, is cleared so the display
            // shows 0 and typing starts from nothing.
            if (StringUtils.isNumber(value)) {
                tempValue = Float.valueOf(value);
            }
            if (tempValue == 0f) {
                value = "";
            } else {
                try {
                    // Whole numbers lose their fraction: 3.0 becomes 3, while 2.5 is kept as
                    // given.
                    if (tempValue == tempValue.intValue()) {
                        value = "" + tempValue.intValue();
                    }
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                    logger.logVerbose("NumberFormatException : "+ e);
                }
            }
        }
    }
}

/*
 * Shows a scrolling number picker in a dialog fragment and reports the chosen number to its target
 * fragment. onCreateDialog reads the arguments bundle, sets up NumberPicker with a step derived
 * from the decimal count, and wires PickerValueListener, which stores each picked number in value.
 * GalleryOkListener then sends dialogId and value to the listener, GalleryCancelListener sends
 * null, and both dismiss the dialog.
 */
package com.obvilor.baby.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import app.images.Logger;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;

public class NumberPickerGalleryDialog extends DialogFragment {
    static final Logger logger = Logger.create(NumberPickerGalleryDialog.class, false);

    public interface OnGalleryValueListener {
        void onValueChosen(int id, Float value);
    }

    /**
     * Taken from the target fragment; it stays null when there is none, and the button handlers
     * then skip the callback.
     */
    OnGalleryValueListener listener = null;
    int dialogId = -1;
    private float maxValue = 0;
    private float minValue = 0;
    private float initValue = 0;
    private int titleRes;
    private int decimalCount;
    private boolean showCancel = false;
    /**
     * Last number reported through PickerValueListener; 0 until the picker reports one.
     */
    float value = 0f;
    private int iconRes = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        logger.logEmptyVerbose();
        try {
            // A target fragment that does not implement the interface fails here with a
            // ClassCastException carrying a clearer message.
            listener = (OnGalleryValueListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement NumberPickerGalleryDialogListener interface");
        }
        loadArguments();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_number_picker_gallery, null);
        final NumberPicker picker = view.findViewById(R.id.picker_gallery);
        // Step from the decimal count: 0 gives 1, 1 gives 0.1, and 2 gives 0.01, because
        // the divisor is ten raised to the count.
        final float divisor = (decimalCount == 0) ? 1 : (float) Math.pow(10, decimalCount);
        float step = 1F/divisor;
        logger.logInfo("step {} ", step);
        // Bounds go in as ints: with decimalCount 1, min 0, max 20 and init 3.5, the picker gets
        // 0, 20, step 0.1 and 3.5.
        picker.setParams((int) minValue, (int) maxValue, step, initValue);
        picker.setOnValueSelectedListener(new PickerValueListener(this));
        // Marks and a divisor of 10 are used only when decimals are allowed.
        picker.setMarksVisible(decimalCount != 0);
        picker.setDivisor(decimalCount != 0?10:1);

        DialogBaseView dialogView = new DialogBaseView(getActivity());
        final View.OnClickListener okListener = new GalleryOkListener(this);
        dialogView.setHeaderAndContent(iconRes, getString(titleRes), view);
        dialogView.setFirstButton(getString(R.string.ok), okListener);
        // Cancel appears only when have_btn_cancel allows it.
        if (showCancel) {
            final View.OnClickListener cancelListener = new GalleryCancelListener(this);
            dialogView.setSecondButton(getString(R.string.cancel), cancelListener);
        }
        try {
            listener = (OnGalleryValueListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement NumberPickerGalleryDialogListener interface");
        }
        return DialogUtils.createDialog(getActivity(), dialogView);
    }

    /**
     * Missing keys fall back to id -1, bounds and start 0, no decimals, a cancel button and the
     * app icon. Without any bundle the fields keep their initial values, which leave out the
     * cancel button.
     */
    protected void loadArguments() {
        if (null != getArguments()) {
            dialogId = getArguments().getInt("id_dialog", -1);
            // Truncation to int means a fractional bound such as 2.5 arrives as 2.
            maxValue = (int) getArguments().getFloat("max_value", 0);
            minValue = (int) getArguments().getFloat("min_value", 0);
            initValue = getArguments().getFloat("init_value", 0);
            titleRes = getArguments().getInt("title", 0);
            decimalCount = getArguments().getInt("decimal_count_value", 0);
            showCancel = getArguments().getBoolean("have_btn_cancel", true);
            iconRes = getArguments().getInt("icon_res", R.drawable.app_icon);
        }
        logger.logInfo("initValue {} , decimal {} )", initValue, decimalCount);
    }
}

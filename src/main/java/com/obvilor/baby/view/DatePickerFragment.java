/*
 * Dialog fragment that shows a DatePickerDialog and forwards the chosen date together with a
 * caller-supplied id. onCreateDialog first resolves the listener, using the target fragment if one
 * is set and the host activity otherwise. It then reads the id and starting timestamp from the
 * arguments and opens the picker on that day. onDateSet turns the chosen day, month and year into
 * a timestamp through DateUtils and passes it to the listener with the id.
 */
package com.obvilor.baby.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import app.images.DateUtils;
import app.images.Logger;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
                                implements DatePickerDialog.OnDateSetListener
{
    private static final Logger LOG = Logger.create(DatePickerFragment.class, false);


    public interface DateSetListener {

        /**
         *
         * @param id the id read from the "id_dialog" argument
         * @param chosenDate the date, represented in ms
         */
        void onDateChosen(int id, long chosenDate);
    }

    private int selectedId = -1;
    private long initialStamp = 0;
    private DateSetListener listener = null;

    /**
     * With no arguments, the id keeps its current value and the stamp stays 0. Any stamp of 0 or
     * below becomes the current time, so the picker opens on today.
     */
    protected int readArguments() {
        if (getArguments() != null) {
            selectedId = getArguments().getInt("id_dialog", -1);
            initialStamp = getArguments().getLong("initial_stamp", System.currentTimeMillis());
        }

        if (initialStamp <= 0) {
            initialStamp = System.currentTimeMillis();
        }

        return selectedId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LOG.logEmptyDebug();
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // A listener of the wrong type surfaces here as a ClassCastException carrying a
            // clearer message, raised when the dialog is created.
            if (getTargetFragment() != null) {
                listener = (DateSetListener) getTargetFragment();
            } else {
                listener = (DateSetListener) getActivity();
            }
            LOG.logVerbose("listener : " + listener);
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling activity must implement DatePickerDialogListener interface");
        }

        selectedId = readArguments();

        Calendar c = DateUtils.toCalendar(initialStamp);
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePickerDialog expects the same zero-based month.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        Activity currentActivity = getActivity();
        return new DatePickerDialog(currentActivity, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        LOG.logVerbose("year : " + year + ", month : " + month + ", day : " + day);
        // The month arrives zero-based, as DatePickerDialog reports it, and the stored id is sent
        // back unchanged.
        if (listener != null) {
            listener.onDateChosen(selectedId, DateUtils.toTimestamp(day, month, year));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LOG.logEmptyDebug();
    }

}

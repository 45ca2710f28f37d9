/*
 * Moves the highlight in a StringPicker when the selection changes: it records the new position,
 * puts the previous label back to the default color, colors the new one, and remembers it for the
 * next change.
 */
package com.obvilor.baby.view;

import android.view.View;
import android.widget.AdapterView;

class StringPickerSelectionListener implements AdapterView.OnItemSelectedListener {

    private final StringPicker owner;

    StringPickerSelectionListener(StringPicker picker) {
        this.owner = picker;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        owner.selectedPosition = position;
        if (owner.previousPosition != null) {
            owner.resetItem(owner.previousPosition);
        }

        owner.highlightItem(owner.selectedPosition);
        owner.previousPosition = owner.selectedPosition;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

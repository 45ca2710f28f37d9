/*
 * Tracks selection in a NumberPicker: turns the selected position into a value, notifies the value
 * listener while the picker is enabled, and keeps selectedIndex current.
 */
package com.obvilor.baby.view;

import android.view.View;
import android.widget.AdapterView;

class PickerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final NumberPicker picker;

    PickerItemSelectedListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // With hasUnknown set, position 0 is the unknown entry and yields null; other positions
        // yield their Float item.
        picker.selectedValue = (picker.hasUnknown && pos == 0)?
                null:(Float) picker.getItemAtPosition(pos);
        NumberPicker.log.logInfo(""+ picker.selectedValue);
        if (picker.valueListener != null && picker.isEnabled()) {
            picker.valueListener.onValueSelected(picker.selectedValue);
        }
        // The previous index goes to highlightItem before selectedIndex moves; after
        // onNothingSelected it is null and this step is skipped.
        if (picker.selectedIndex != null) {
            picker.highlightItem(picker.selectedIndex);
        }
        picker.selectedIndex = pos;
        if (picker.isEnabled()) {
            picker.refreshItemColor(picker.selectedIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        picker.selectedIndex = null;
    }
}

/*
 * Color selector that returns the picker's unknownColor for every value, ignoring its argument.
 */
package com.obvilor.baby.view;

class PickerIndexProvider implements NumberPicker.ColorSelector {
    private final NumberPicker picker;

    PickerIndexProvider(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public int getColor(Float integer) {
        return picker.unknownColor;
    }
}

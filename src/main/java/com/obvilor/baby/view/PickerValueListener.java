/*
 * Stores each number the gallery picker reports in the dialog's value, which GalleryOkListener
 * later sends, but only while the dialog is attached.
 */
package com.obvilor.baby.view;

class PickerValueListener implements NumberPicker.ValueSelectedListener {
    private final NumberPickerGalleryDialog dialog;

    PickerValueListener(NumberPickerGalleryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueSelected(Float value) {
        if (dialog.isAdded()) {
            NumberPickerGalleryDialog.logger.logInfo("onValueSelected {} ", value);
            dialog.value = value;
        }
    }
}

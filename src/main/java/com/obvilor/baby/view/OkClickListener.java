/*
 * Confirm-button handler for FileChooserDialog: it passes the chooser view's current and selected
 * paths to any listener, then dismisses the dialog and nulls the reference so repeat clicks skip
 * dismissal.
 */
package com.obvilor.baby.view;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final FileChooserDialog chooser;

    OkClickListener(FileChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        if (chooser.listener != null) {
            chooser.listener.onFileSelected(chooser.chooserView.getCurrentPath(), chooser.chooserView.getSelectedPath());
        }
        if (chooser.dialog != null) {
            chooser.dialog.dismiss();
            chooser.dialog = null;
        }
    }
}

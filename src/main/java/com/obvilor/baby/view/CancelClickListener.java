/*
 * Cancel-button handler for FileChooserDialog: it notifies any listener, then dismisses the dialog
 * and nulls the reference so a second click skips dismissal.
 */
package com.obvilor.baby.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final FileChooserDialog chooser;

    CancelClickListener(FileChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View view) {
        if (chooser.listener != null) {
            chooser.listener.onCancel();
        }
        if (chooser.dialog != null) {
            chooser.dialog.dismiss();
            chooser.dialog = null;
        }
    }
}

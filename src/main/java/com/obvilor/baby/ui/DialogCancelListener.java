/*
 * Cancels the running PDF export when its dialog is dismissed without a button.
 */
package com.obvilor.baby.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ExportPdfFragment owner;

    DialogCancelListener(ExportPdfFragment exportPdfFragment) {
        this.owner = exportPdfFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelExport();
    }
}

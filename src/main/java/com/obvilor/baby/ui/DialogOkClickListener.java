/*
 * Cancels the running PDF export when the dialog button is pressed, whichever button it is.
 */
package com.obvilor.baby.ui;

import android.content.DialogInterface;

class DialogOkClickListener implements DialogInterface.OnClickListener {
    final ExportPdfFragment owner;

    DialogOkClickListener(ExportPdfFragment exportPdfFragment) {
        this.owner = exportPdfFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancelExport();
    }
}

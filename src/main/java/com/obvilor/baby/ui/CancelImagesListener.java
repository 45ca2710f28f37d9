/*
 * When the images dialog is cancelled, logs the event and shows the import result through the
 * fragment held by the runnable.
 */
package com.obvilor.baby.ui;

import android.content.DialogInterface;

class CancelImagesListener implements DialogInterface.OnCancelListener {

    final ImportDuplicatesRunnable holder;

    CancelImagesListener(ImportDuplicatesRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SettingsFragment.logger.logInfo("images onCancel clicked");
        holder.fragment.showImportResult();
    }

}

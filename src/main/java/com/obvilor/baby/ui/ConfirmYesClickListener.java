/*
 * Positive button of SettingsFragment's confirm dialog: it dismisses and clears the dialog
 * reference if one is open, then calls resetModels with true.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ConfirmYesClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ConfirmYesClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
        // resetModels runs even when no dialog reference was held.
        owner.resetModels(true);
    }
}

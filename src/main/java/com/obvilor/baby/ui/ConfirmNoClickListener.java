/*
 * Negative button of SettingsFragment's confirm dialog: it dismisses and clears the dialog
 * reference if one is open, then calls resetModels with false.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ConfirmNoClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ConfirmNoClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
        // resetModels runs even when no dialog reference was held.
        owner.resetModels(false);

    }
}

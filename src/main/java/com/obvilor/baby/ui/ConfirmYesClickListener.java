package com.obvilor.baby.ui;

import android.view.View;

/**
 * Closes the settings dialog, then resets models with true.
 */
class ConfirmYesClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ConfirmYesClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog3 != null) {
            owner.dialog3.dismiss();
            owner.dialog3 = null;
        }
        owner.resetModels(true);
    }
}

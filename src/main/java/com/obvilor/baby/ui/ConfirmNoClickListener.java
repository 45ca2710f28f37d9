package com.obvilor.baby.ui;

import android.view.View;

/**
 * Closes the settings dialog, then resets models with false.
 */
class ConfirmNoClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ConfirmNoClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog3 != null) {
            owner.dialog3.dismiss();
            owner.dialog3 = null;
        }
        owner.resetModels(false);

    }
}

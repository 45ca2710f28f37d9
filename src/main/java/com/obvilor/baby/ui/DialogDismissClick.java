package com.obvilor.baby.ui;

import android.view.View;

/**
 * Closes the settings dialog held in confirmDialog and clears the field.
 */
class DialogDismissClick implements View.OnClickListener {
    final SettingsFragment fragment;

    DialogDismissClick(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // The null check makes repeated clicks harmless.
        if (fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
            // Clearing the field lets later code know no dialog is showing.
            fragment.confirmDialog = null;
        }
    }
}

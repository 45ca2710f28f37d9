package com.obvilor.baby.ui;

import android.view.View;

/**
 * On click, dismisses the settings fragment's confirm dialog and clears the reference, so later
 * clicks find null and do nothing.
 */
class SettingsDialogDismissClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsDialogDismissClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
            fragment.confirmDialog = null;
        }
    }
}

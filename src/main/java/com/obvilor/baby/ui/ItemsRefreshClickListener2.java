package com.obvilor.baby.ui;

import android.view.View;

/**
 * Opens the reset dialog.
 */
class ItemsRefreshClickListener2 implements View.OnClickListener {

    final SettingsFragment owner;

    ItemsRefreshClickListener2 (final SettingsFragment settingsFragment) {

        owner = settingsFragment;
    }

    @Override
    public void onClick (final View v) {

        owner.showResetDialog ();
    }
}

/*
 * Click listener that hands each click straight to the settings fragment's showResetDialog and
 * keeps no state beyond that fragment.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ResetDialogClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    ResetDialogClickListener (final SettingsFragment settingsFragment) {

        owner = settingsFragment;
    }

    @Override
    public void onClick (final View v) {

        owner.showResetDialog ();
    }
}

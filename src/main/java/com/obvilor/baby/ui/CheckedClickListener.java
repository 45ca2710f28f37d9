/*
 * Click handler that opens the settings data-fill dialog with the flag pair true, false.
 */
package com.obvilor.baby.ui;

import android.view.View;

class CheckedClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    CheckedClickListener (final SettingsFragment settingsFragment) {

        owner = settingsFragment;
    }

    @Override
    public void onClick (final View v) {

        owner.showDataFillDialog (true, false);
    }

}

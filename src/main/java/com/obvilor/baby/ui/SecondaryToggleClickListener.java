/*
 * Click handler that opens the settings data-fill dialog with the flag pair false, true.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SecondaryToggleClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    SecondaryToggleClickListener (final SettingsFragment settingsFragment) {

        owner = settingsFragment;
    }

    @Override
    public void onClick (final View v) {

        owner.showDataFillDialog (false, true);

    }
}

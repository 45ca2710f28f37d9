/*
 * Click handler that opens the settings fragment's date picker; the clicked view is not used.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    ControlClickListener (final SettingsFragment settingsFragment) {

        owner = settingsFragment;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onClick (final View v) {

        owner.showDatePicker ();
    }
}

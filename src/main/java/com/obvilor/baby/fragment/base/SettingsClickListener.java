/*
 * Go button handler for the export prompt: it dismisses the prompt if one is held, then asks the
 * host to show the settings screen.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    SettingsClickListener(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();

            fragment.dialog = null;
        }

        // Navigation happens even when no dialog was recorded.
        fragment.listener.showScreen(BaseFragment.Screen.SCREEN_SETTINGS);
    }
}

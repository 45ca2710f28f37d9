/*
 * Go button handler for the upgrade dialog: while a dialog is held, it dismisses it, asks the host
 * to show the upgrade screen and clears the field. With no dialog recorded, the click does
 * nothing.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    UpgradeClickListener(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();

                    fragment.listener.showScreen(BaseFragment.Screen.SCREEN_UPGRADE);

            fragment.dialog = null;
        }
    }
}

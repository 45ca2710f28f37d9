/*
 * Opens the settings screen through the maternity list fragment's navigation listener, passing no
 * arguments.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class SettingsClickListener implements View.OnClickListener {
    final MaternityListFragment fragment;
    SettingsClickListener(MaternityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.showScreen(BaseFragment.Screen.SCREEN_SETTINGS);
    }
}

/*
 * Click handler that switches to the selection screen, passing no arguments.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment.Screen;

class SelectionScreenClickListener implements View.OnClickListener {

    final HomeFragment owner;

    SelectionScreenClickListener (final HomeFragment dashboardFragment) {

        owner = dashboardFragment;
    }

    @Override
    public void onClick (final View v) {

        owner.listener.showScreen (Screen.SCREEN_SELECTION);

    }
}

/*
 * On click, asks the home fragment's listener to show SCREEN_STATS.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class OpenStatsClickListener implements View.OnClickListener {
    final HomeFragment owner;

    OpenStatsClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View v) {
        owner.listener.showScreen(BaseFragment.Screen.SCREEN_STATS);
    }
}

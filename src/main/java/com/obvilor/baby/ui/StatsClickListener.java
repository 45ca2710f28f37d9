/*
 * Opens the clothes statistics detail screen by asking the screen listener, reached through the
 * updater's outer chain, to show it.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class StatsClickListener implements View.OnClickListener {
    private final CountsUpdater updater;

    StatsClickListener(CountsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        updater.outer.outer.listener.showScreen(
                BaseFragment.Screen.SCREEN_STATS_CLOTHE_DETAIL
        );
    }
}

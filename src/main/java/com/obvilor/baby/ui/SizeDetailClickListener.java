/*
 * Opens the second stats detail screen for a tapped size. It reads the size from the clicked
 * view's tag and passes it under the size key.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class SizeDetailClickListener implements View.OnClickListener {
    final StatsClothesFragment owner;

    SizeDetailClickListener(StatsClothesFragment statsClothesFragment) {
        this.owner = statsClothesFragment;
    }

    @Override public void onClick(View v) {
        StatsClothesFragment.LOG.logInfo("onClick {}", v.getTag());
        Bundle extra = new Bundle();
        // The tag must be an Integer: a missing tag fails on unboxing, and any other type fails
        // the cast.
        extra.putInt("size", (Integer) v.getTag());
        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_STATS_DETAIL2, extra);
    }
}

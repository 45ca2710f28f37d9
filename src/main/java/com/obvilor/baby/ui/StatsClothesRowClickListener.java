/*
 * Opens the second stats detail screen for a tapped clothes row, passing the row's tag as cat_id.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class StatsClothesRowClickListener implements View.OnClickListener {
    final StatsClothesFragment owner;

    StatsClothesRowClickListener(StatsClothesFragment statsClothesFragment) {
        owner = statsClothesFragment;
    }

    @Override
    public void onClick(View v) {
        StatsClothesFragment.LOG.logInfo("onClick {}", v.getTag());
        Bundle params = new Bundle();
        // The row's tag must be an Integer. Any other type throws ClassCastException, and a null
        // throws NullPointerException on unboxing.
        params.putInt("cat_id", (Integer) v.getTag());
        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_STATS_DETAIL2, params);
    }
}

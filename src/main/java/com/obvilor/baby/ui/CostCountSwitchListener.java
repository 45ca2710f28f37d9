/*
 * Flips the stats detail fragment between cost and count display on each click, then applies the
 * new mode to its container. Only COST turns into COUNT; any other value, null included, becomes
 * COST.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.analytics.StatisticsViews;

class CostCountSwitchListener implements View.OnClickListener {

    final StatsDetailFragment fragment;

    CostCountSwitchListener(StatsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.displayMode = fragment.displayMode == StatisticsViews.StatisticsMode.COST
                ? StatisticsViews.StatisticsMode.COUNT
                : StatisticsViews.StatisticsMode.COST;
        StatisticsViews.applyStatisticsMode(fragment.mContainer, fragment.displayMode);
    }
}

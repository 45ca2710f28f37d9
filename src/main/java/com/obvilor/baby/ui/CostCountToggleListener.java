/*
 * Each click swaps the fragment's display mode from COST to COUNT, or from anything else to COST,
 * and re-applies the chosen mode to the fragment's container views.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.analytics.StatisticsViews;

class CostCountToggleListener implements View.OnClickListener {
    final StatsDetailFragment fragment;

    CostCountToggleListener(StatsDetailFragment fragment) {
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

/*
 * Opens the second stats detail screen for the OBJECT category. CountsUpdater attaches this
 * listener only when the object count is positive.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;

/**
 * Opens the detailed statistics for objects
 */
class StatsDetailClickListener implements View.OnClickListener
{
    final CountsUpdater outer;

    StatsDetailClickListener(CountsUpdater outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        final Bundle bundle = new Bundle();
        bundle.putString("type", ItemCategory.CategoryType.OBJECT.toString());

        // Reaches the StatsFragment through CountsUpdater and its StatsCountByTypeCallback.
        final StatsFragment owner = outer.outer.outer;
        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_STATS_DETAIL2, bundle);
    }
}

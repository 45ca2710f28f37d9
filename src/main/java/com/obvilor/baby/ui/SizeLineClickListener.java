/*
 * Handles a tap on an age-span row of the stats detail screen, reading the row's tag as a size.
 * Without a filter it opens a second stats detail screen for that size; with one it opens the item
 * set list for the category, minimum size and type.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory.CategoryType;

class SizeLineClickListener implements View.OnClickListener {
    final StatsDetailFragment fragment;

    SizeLineClickListener(StatsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatsDetailFragment.LOG.logInfo("AgeLine tag is sizeExtra:{}", v.getTag());
        if (!fragment.hasFilter()) {
            // start a new screen
            Bundle bundle = new Bundle();
            // The tag must be an Integer, as addRows sets it; any other tag type fails this cast.
            bundle.putInt("size", (Integer) v.getTag());
            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_STATS_DETAIL2, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("category_id", fragment.categoryId);
            bundle.putInt("min_size", (Integer) v.getTag());
            // A null fragment type falls back to CLOTHE.
            bundle.putString("item_type", (fragment.type != null ? fragment.type : CategoryType.CLOTHE).toString());
            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, bundle);
        }
    }
}

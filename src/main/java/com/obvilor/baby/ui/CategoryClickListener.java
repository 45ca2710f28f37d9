/*
 * Routes a tap on a category line to the next screen, reading the category id from the view's tag.
 * Object categories open their item set list. Other categories open the second stats detail
 * screen, or a clothe item set list bounded by the fragment's size when a filter is active.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory.CategoryType;

class CategoryClickListener implements View.OnClickListener {
    final StatsDetailFragment fragment;

    CategoryClickListener(StatsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatsDetailFragment.LOG.logInfo("CategoryLines tag is catId:{}", v.getTag());

        if (fragment.type != null
                && fragment.type == CategoryType.OBJECT) {
            // Open the items concerned by this category
            Bundle args = new Bundle();
            // The tag must hold an Integer or the cast throws. Here it is stored as a long under
            // category_id, while the stats branch below stores it as an int under cat_id.
            args.putLong("category_id", (Integer) v.getTag());
            args.putString("item_type", CategoryType.OBJECT.toString());
            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, args);
        } else {

            if (!fragment.hasFilter()) {
                Bundle args = new Bundle();
                args.putInt("cat_id", (Integer) v.getTag());
                fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_STATS_DETAIL2, args);
            } else {
                Bundle args = new Bundle();
                args.putLong("category_id", (Integer) v.getTag());
                // With a filter set, the fragment's current size goes along as min_size, next to
                // the clothe item type.
                args.putInt("min_size", fragment.size);
                args.putString("item_type", CategoryType.CLOTHE.toString());
                fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, args);
            }
        }
    }
}

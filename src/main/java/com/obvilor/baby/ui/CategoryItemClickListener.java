/*
 * Opens the item list screen for a tapped row of the set list. A header row passes its category,
 * and any other row passes its set id.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.view.BuyableListAdapter;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SetListFragment fragment;
    CategoryItemClickListener(SetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        SetListFragment.LOG.logInfo("onItemClick position : " + position);

        // Remember the scroll position to restore it when coming back
        if (fragment.getArguments() != null) {
            fragment.getArguments().putInt("pos", fragment.listView.getFirstVisiblePosition());
        }

        Bundle b = new Bundle();
        BuyableListAdapter.BaseItem item = fragment.adapter.getItem(position);
        // The list's item type goes into the bundle for both kinds of row.
        b.putString("item_type", fragment.getItemType().toString());
        // Any row reporting isSelectable is cast to HeaderItem, so such a row must be a HeaderItem
        // or the cast fails.
        if (item.isSelectable()) {
            BuyableListAdapter.HeaderItem header = (BuyableListAdapter.HeaderItem) item;
            SetListFragment.LOG.logInfo("click on header header.minAgeMonths; " + header.badgeCount + ", header.idCat :" + header.groupId);
            // badgeCount is a boxed Integer, and min_age is left out of the bundle when it is
            // null.
            if (header.badgeCount != null) {
                b.putInt("min_age", header.badgeCount);
            }
            b.putLong("category_id", header.groupId);

        }
        else {
            // For ordinary rows the adapter's item id from the click serves as the set id.
            b.putLong("item_set_id", itemId);
        }
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_LIST, b);
    }
}

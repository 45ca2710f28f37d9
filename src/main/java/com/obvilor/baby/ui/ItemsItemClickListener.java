/*
 * Opens the item edit screen for a tapped item in ItemsFragment. It first saves the first
 * completely visible position of the staggered grid so the list can be put back there. It then
 * passes the set id, item id and item kind as the "set_id", "item_id" and "item_type" arguments.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

class ItemsItemClickListener implements ItemAdapter.OnItemActionListener {
    final ItemsFragment fragment;

    ItemsItemClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int position, BabyItem item) {

        ItemsFragment.LOG.logInfo("onItemClick position : " + position);

        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) fragment.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // With null, the layout manager returns a new array with one position per span; only
            // the first span is saved, so [4, 5] saves 4.
            int scrollPosition = layoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
            ItemsFragment.LOG.logTrace("firstCompletelyVisibleItemPositions : " + scrollPosition);
            fragment.saveScrollPosition(scrollPosition);
        }

        Bundle args = new Bundle();
        args.putLong("set_id", item.getIdSet());
        args.putLong("item_id", item.getId());
        args.putString("item_type", item.getKind().toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, args);
    }
}

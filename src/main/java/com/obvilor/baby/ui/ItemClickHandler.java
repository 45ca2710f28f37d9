/*
 * Item action handler for ItemListFragment. Before navigating, it saves the first completely
 * visible position of the list so the list can scroll back later. It then opens the item edit
 * screen with the item's set id, the item id and the fragment's item type.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

class ItemClickHandler implements ItemAdapter.OnItemActionListener {
    final ItemListFragment fragment;

    ItemClickHandler(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int position, BabyItem item) {
        ItemListFragment.LOG.logInfo("onItemClick position : " + position);

        // The cast requires the list to use a StaggeredGridLayoutManager. Passing null makes it
        // allocate one entry per span; index 0 is the first span's position, which is -1 when no
        // item in that span is fully visible.
        int[] indexes =
            ((StaggeredGridLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null);
        ItemListFragment.LOG.logTrace("findFirstCompletelyVisibleItemPositions : " + indexes[0]);

        fragment.saveScrollPosition(indexes[0]);


        Bundle args = new Bundle();
        args.putLong("set_id", item.getIdSet());
        args.putLong("item_id", item.getId());
        args.putString("item_type", fragment.getItemType().toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, args);
    }
}

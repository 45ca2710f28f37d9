/*
 * Handles a tap on a grid item in LabelsFragment: saves the first completely visible position,
 * then opens the item edit screen with the item's set id, item id and kind in the arguments
 * bundle.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

class GridItemClickListener implements ItemAdapter.OnItemActionListener {
    final LabelsFragment fragment;

    GridItemClickListener(LabelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int pos, BabyItem item) {

        LabelsFragment.log.logInfo("onItemClick position : " + pos);

        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) fragment.recyclerView.getLayoutManager();
        // With a null argument the staggered layout manager allocates a new array with one entry
        // per span; only the first span's position is saved.
        int[] firstCompletelyVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPositions(null);

        LabelsFragment.log.logTrace("firstCompletelyVisibleItemPositions : " + firstCompletelyVisibleItemPositions[0]);

        fragment.saveScrollPosition(firstCompletelyVisibleItemPositions[0]);

        Bundle bundle = new Bundle();
        bundle.putLong("set_id", item.getIdSet());
        bundle.putLong("item_id", item.getId());
        // The kind travels as its string form, so the edit screen receives text rather than the
        // enum value.
        bundle.putString("item_type", item.getKind().toString());

        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, bundle);
    }
}

/*
 * Opens the item edit screen for a tapped item in the loan list. Before it navigates, it records
 * the first fully visible position of the recycler, so the list can later scroll back to that
 * spot. It then passes the item's set id, id and kind name in the bundle.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

class ItemClickListener implements ItemAdapter.OnItemActionListener {

    final LoanListFragment listFragment;

    ItemClickListener(LoanListFragment loanListFragment) {
        listFragment = loanListFragment;
    }

    @Override
    public void onItemAction(final int position, final BabyItem babyItem) {
        LoanListFragment.log.logInfo("onItemClick position : " + position);
        // The cast holds because setupRecycler always installs a StaggeredGridLayoutManager.
        // Passing null makes it return a new array with one entry per span: 3 in grid mode, 1
        // otherwise. Entry 0 is the first span's position, which is RecyclerView.NO_POSITION when
        // no item is fully visible.
        int[] firstCompletelyVisibleItemPositions = ((StaggeredGridLayoutManager) listFragment.recyclerView.getLayoutManager())
                .findFirstCompletelyVisibleItemPositions(null);
        LoanListFragment.log.logTrace("firstCompletelyVisibleItemPositions : " + firstCompletelyVisibleItemPositions[0]);
        listFragment.saveScrollPosition(firstCompletelyVisibleItemPositions[0]);
        Bundle bundle = new Bundle();
        bundle.putLong("set_id", babyItem.getIdSet());
        bundle.putLong("item_id", babyItem.getId());
        bundle.putString("item_type", babyItem.getKind().toString());
        listFragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, bundle);
    }
}

/*
 * Handles a tap on a search result. It records the current search in the fragment's arguments and
 * saves the first fully visible position. It then opens the item editor with the tapped item's set
 * id, id and kind.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

/**
 * Callback for clicking on an item
 */
class SearchItemClickListener implements ItemAdapter.OnItemActionListener
{
    final SearchFragment outer;

    SearchItemClickListener(SearchFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onItemAction(int position, BabyItem item)
    {
        SearchFragment.LOG.logInfo("onItemClick position : " + position);

        final Bundle arguments = outer.getArguments();
        if (arguments != null)
        {
            // onResume reads this key back, so the search is rerun when the user returns.
            arguments.putString("search", outer.lastSearch);
        }

        // Only the first span's entry is saved; in a 3-column grid that is the topmost fully
        // visible item of the first column.
        int[] firstVisiblePos = ((StaggeredGridLayoutManager) outer.searchRecyclerView
                .getLayoutManager())
                .findFirstCompletelyVisibleItemPositions(null);
        outer.saveScrollPosition(firstVisiblePos[0]);

        final Bundle bundle = new Bundle();
        bundle.putLong("set_id", item.getIdSet());
        bundle.putLong("item_id", item.getId());
        bundle.putString("item_type", item.getKind().toString());
        outer.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, bundle);
    }

}

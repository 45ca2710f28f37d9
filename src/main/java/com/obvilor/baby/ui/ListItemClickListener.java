/*
 * Opens the item list screen for a tapped needs row, after storing the list's first visible
 * position under "pos" in this fragment's arguments.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.view.BuyableListAdapter;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final NeedsListFragment owner;

    ListItemClickListener(NeedsListFragment needsListFragment) {
        owner = needsListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle params = owner.getArguments();
        // With no arguments yet, a new Bundle is attached so the saved position is kept with the
        // fragment.
        if (params == null) {
            params = new Bundle();
            owner.setArguments(params);
        }
        params.putInt("pos", owner.needsListView.getFirstVisiblePosition());

        // The row's type comes from the adapter, while the set id is the row id the ListView
        // reports.
        BuyableListAdapter.BaseItem item = owner.adapter.getItem(position);
        Bundle nextParams = new Bundle();
        nextParams.putLong("item_set_id", id);
        nextParams.putString("item_type", item.type.toString());
        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_LIST, nextParams);
    }
}

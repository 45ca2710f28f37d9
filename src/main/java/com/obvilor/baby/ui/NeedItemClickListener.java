/*
 * Opens the item edit screen for a tapped row of NeedsListFragment's list. It passes the set id,
 * the item id and the row's type as arguments.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.view.BuyableListAdapter;

class NeedItemClickListener implements BuyableListAdapter.ItemClickListener {
    final NeedsListFragment owner;

    NeedItemClickListener(NeedsListFragment needsListFragment) {
        this.owner = needsListFragment;
    }

    @Override public void onItemClick(int position, long idSet, long idItem) {
        Bundle extra = new Bundle();
        extra.putLong("set_id", idSet);
        extra.putLong("item_id", idItem);
        // The type is read from the adapter row at the tapped position and stored by its toString
        // form under item_type; it is the only value not taken from the click parameters.
        extra.putString("item_type", owner.adapter.getItem(position).type.toString());
        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, extra);
    }
}

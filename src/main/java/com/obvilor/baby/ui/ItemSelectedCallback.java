/*
 * Opens the item edit screen for a clicked row, after saving the list's first visible position
 * under "pos" in the fragment's own arguments.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.view.BuyableListAdapter;

class ItemSelectedCallback implements BuyableListAdapter.ItemClickListener {
    final SetListFragment owner;

    ItemSelectedCallback(SetListFragment setListFragment) {
        owner = setListFragment;
    }

    @Override
    public void onItemClick(int position, long groupId, long itemId) {
        Bundle params = owner.getArguments();
        // Arguments are created on demand, so the position can always be written.
        if (params == null) {
            params = new Bundle();
            owner.setArguments(params);
        }
        params.putInt("pos", owner.listView.getFirstVisiblePosition());
        Bundle nextParams = new Bundle();
        nextParams.putLong("set_id", groupId);
        nextParams.putLong("item_id", itemId);
        // The next screen gets the set id, the item id and the list's item type as a string.
        nextParams.putString("item_type", owner.getItemType().toString());
        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, nextParams);
    }
}

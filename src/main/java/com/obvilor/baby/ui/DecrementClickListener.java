/*
 * Lowers the adapter item set's need count by one on each click, refreshes the header view holder,
 * then saves the set through the adapter's data manager.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
    final SetHeaderDelegate owner;
    final ItemListFragment.SetHeaderViewHolder item;

    DecrementClickListener(SetHeaderDelegate fragment, ItemListFragment.SetHeaderViewHolder holder) {
        owner = fragment;
        item=holder;

    }

    @Override
    public void onClick(View view) {
        // At zero the click changes and saves nothing, so this listener never makes the count
        // negative.
        if (owner.adapter.itemSet.getNeedCount() > 0) {
            owner.adapter.itemSet.setNeedCount(owner.adapter.itemSet.getNeedCount() - 1);
            owner.updateNeedCount(item);

            owner.adapter.dataManager.saveItemSet(owner.adapter.itemSet, null);
        }
    }
}

/*
 * Raises the item set's need count by one per click, with no upper bound, updates the header
 * holder and saves the set through the adapter's data manager.
 */
package com.obvilor.baby.ui;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
    final SetHeaderDelegate owner;
    final ItemListFragment.SetHeaderViewHolder item;

    IncrementClickListener(SetHeaderDelegate fragment,ItemListFragment.SetHeaderViewHolder holder) {
        owner = fragment;
        item=holder;
    }

    @Override
    public void onClick(View view) {
        owner.adapter.itemSet.setNeedCount(owner.adapter.itemSet.getNeedCount() + 1);
        owner.updateNeedCount(item);

        owner.adapter.dataManager.saveItemSet(owner.adapter.itemSet, null);
    }
}

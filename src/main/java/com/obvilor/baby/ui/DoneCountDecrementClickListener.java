/*
 * Lowers the done count of the adapter's item set by one on each click, shows the new number and
 * saves the set.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DoneCountDecrementClickListener implements View.OnClickListener {

    final SetHeaderDelegate adapter;
    final ItemListFragment.SetHeaderViewHolder holder;

    DoneCountDecrementClickListener(SetHeaderDelegate adapter, ItemListFragment.SetHeaderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A count of zero is left as is, so it never goes below zero here; e.g. 2 becomes 1, "1"
        // is shown and the set is saved with no result callback.
        if(adapter.adapter.itemSet.getDoneCount() > 0) {
            adapter.adapter.itemSet.setDoneCount(adapter.adapter.itemSet.getDoneCount() - 1);
            holder.caseBirthCountText.setText(""+adapter.adapter.itemSet.getDoneCount());
            adapter.adapter.dataManager.saveItemSet(adapter.adapter.itemSet, null);
        }
    }

}

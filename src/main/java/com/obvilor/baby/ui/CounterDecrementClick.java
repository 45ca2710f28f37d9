/*
 * Click handler that lowers the set's pending count by one, shows the new value and saves the set.
 */
package com.obvilor.baby.ui;

import android.view.View;

class CounterDecrementClick implements View.OnClickListener {

    final SetHeaderDelegate parent;
    final ItemListFragment.SetHeaderViewHolder viewHolder;

    CounterDecrementClick(SetHeaderDelegate parent, ItemListFragment.SetHeaderViewHolder viewHolder) {
        this.parent = parent;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The check stops the count going below zero; at zero the click changes nothing and saves
        // nothing.
        if (parent.adapter.itemSet.getPendingCount() > 0) {
            parent.adapter.itemSet.setPendingCount(parent.adapter.itemSet.getPendingCount() - 1);
            viewHolder.caseMatCountText.setText(parent.adapter.itemSet.getPendingCount() + "");
            parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
        }
    }
}

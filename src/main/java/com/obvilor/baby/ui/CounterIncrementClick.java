/*
 * Click handler that raises the set's done count by one, shows it and saves the set, but only
 * while the total is below the waiting count.
 */
package com.obvilor.baby.ui;

import android.view.View;

class CounterIncrementClick implements View.OnClickListener {

    final SetHeaderDelegate parent;
    final ItemListFragment.SetHeaderViewHolder viewHolder;

    CounterIncrementClick(SetHeaderDelegate parent, ItemListFragment.SetHeaderViewHolder viewHolder) {
        this.parent = parent;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int maxCases = parent.adapter.itemSet.getWaitingCount();
        int currentCases = parent.adapter.itemSet.getTotalCount();
        // For example, waiting 5 and total 4 allow one more click; at total 5 the click changes
        // and saves nothing, because this limit is never raised.
        if (currentCases < maxCases) {
            parent.adapter.itemSet.setDoneCount(parent.adapter.itemSet.getDoneCount() + 1);
            viewHolder.caseBirthCountText.setText(parent.adapter.itemSet.getDoneCount() + "");
            parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
        }
    }
}

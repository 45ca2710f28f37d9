/*
 * Click handler that raises the set's pending count by one. If the total already meets the need
 * count, it raises the need count first; it then shows the value, saves the set and switches the
 * header layout.
 */
package com.obvilor.baby.ui;

import android.view.View;

class CounterDecrementReloadClick implements View.OnClickListener {

    final SetHeaderDelegate parent;
    final ItemListFragment.SetHeaderViewHolder viewHolder;

    CounterDecrementReloadClick(SetHeaderDelegate parent, ItemListFragment.SetHeaderViewHolder viewHolder) {
        this.parent = parent;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int maxCases = parent.adapter.itemSet.getNeedCount();
        int currentCases = parent.adapter.itemSet.getTotalCount();
        // For example, need 3 and total 3 raise the need to 4, and updateNeedCount shows it,
        // before the pending count grows.
        if (currentCases >= maxCases) {
            parent.adapter.itemSet.setNeedCount(parent.adapter.itemSet.getNeedCount() + 1);
            // update the needed cases
            parent.updateNeedCount(viewHolder);
        }
        parent.adapter.itemSet.setPendingCount(parent.adapter.itemSet.getPendingCount() + 1);
        viewHolder.caseMatCountText.setText(parent.adapter.itemSet.getPendingCount() + "");
        parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
        // the "in case" rows replace the enable button once there is a case
        parent.updateCounts(true, viewHolder);
    }
}

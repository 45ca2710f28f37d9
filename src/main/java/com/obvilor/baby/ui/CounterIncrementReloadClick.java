/*
 * Click handler that always raises the set's done count by one. When the total already meets the
 * need count, it raises the need count first and refreshes its display.
 */
package com.obvilor.baby.ui;

import android.view.View;

class CounterIncrementReloadClick implements View.OnClickListener {

    final SetHeaderDelegate parent;
    final ItemListFragment.SetHeaderViewHolder viewHolder;

    CounterIncrementReloadClick(SetHeaderDelegate parent, ItemListFragment.SetHeaderViewHolder viewHolder) {
        this.parent = parent;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int maxCases = parent.adapter.itemSet.getNeedCount();
        int currentCases = parent.adapter.itemSet.getTotalCount();
        // For example, need 2 and total 2 raise the need to 3, so the limit moves instead of
        // blocking the click.
        if (currentCases >= maxCases) {
            parent.adapter.itemSet.setNeedCount(parent.adapter.itemSet.getNeedCount() + 1);
            // update the needed cases
            parent.updateNeedCount(viewHolder);
        }
        parent.adapter.itemSet.setDoneCount(parent.adapter.itemSet.getDoneCount() + 1);
        viewHolder.caseBirthCountText.setText(parent.adapter.itemSet.getDoneCount() + "");
        parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
    }
}

/*
 * Sets the header's item set to the wait status, saves it and refreshes the header's status
 * display. A click when it is already waiting does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.ItemStatus;

class WaitClickListener implements View.OnClickListener {
    final ItemListFragment.SetHeaderViewHolder item;
    final SetHeaderDelegate parent;

    WaitClickListener(SetHeaderDelegate setHeaderDelegate, ItemListFragment.SetHeaderViewHolder setHeaderViewHolder) {
        this.parent = setHeaderDelegate;
        this.item = setHeaderViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (parent.adapter.itemSet.refreshStatus() != ItemStatus.WAIT) {

            parent.adapter.itemSet.setStatus(ItemStatus.WAIT);
            // A null callback means no save result is waited for before the view updates.
            parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
            parent.updateStatus(item);
        }
    }
}

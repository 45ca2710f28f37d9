/*
 * Marks the header's item set as urgent, saves it and refreshes the header's status display. A
 * click when the set is already urgent does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.ItemStatus;

class UrgentClickListener implements View.OnClickListener {
    final ItemListFragment.SetHeaderViewHolder item;
    final SetHeaderDelegate parent;

    UrgentClickListener(SetHeaderDelegate setHeaderDelegate, ItemListFragment.SetHeaderViewHolder setHeaderViewHolder) {
        this.parent = setHeaderDelegate;
        this.item = setHeaderViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (parent.adapter.itemSet.refreshStatus() != ItemStatus.URGENT) {

            parent.adapter.itemSet.setStatus(ItemStatus.URGENT);
            // A null callback means no save result is waited for before the view updates.
            parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
            parent.updateStatus(item);
        }
    }
}

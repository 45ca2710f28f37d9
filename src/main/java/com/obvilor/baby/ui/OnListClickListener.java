/*
 * Marks the header's item set as on-list, saves it and refreshes the header's status display. A
 * click when the set already has that status does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.ItemStatus;

class OnListClickListener implements View.OnClickListener {
    final ItemListFragment.SetHeaderViewHolder item;
    final SetHeaderDelegate parent;

    OnListClickListener(SetHeaderDelegate setHeaderDelegate, ItemListFragment.SetHeaderViewHolder setHeaderViewHolder) {
        this.parent = setHeaderDelegate;
        this.item = setHeaderViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (parent.adapter.itemSet.refreshStatus() != ItemStatus.ON_LIST) {

            parent.adapter.itemSet.setStatus(ItemStatus.ON_LIST);
            // A null callback means no result is waited for; the view is updated straight away.
            parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);
            parent.updateStatus(item);
        }
    }
}

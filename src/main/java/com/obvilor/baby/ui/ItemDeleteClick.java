/*
 * Click handler that clears the item set's log, saves the set and hides part of the header; the
 * view holder is read from the clicked view's tag.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ItemDeleteClick implements View.OnClickListener {

    final SetHeaderDelegate parent;

    ItemDeleteClick(SetHeaderDelegate parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ItemListFragment.SetHeaderViewHolder viewHolder = (ItemListFragment.SetHeaderViewHolder) v.getTag();
        parent.adapter.itemSet.clearLog();
        parent.adapter.dataManager.saveItemSet(parent.adapter.itemSet, null);

        // When the items-updated layout is shown, only the set-updated layout is hidden; otherwise
        // the whole header update layout is hidden.
        if (viewHolder.itemsUpdatedLayout.isShown()) {
            viewHolder.itemSetUpdatedLayout.setVisibility(View.GONE);
        } else {
            viewHolder.headerUpdateLayout.setVisibility(View.GONE);
        }
    }
}

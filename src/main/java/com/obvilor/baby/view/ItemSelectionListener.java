/*
 * Turns a click into an item action: it fetches the item at the clicked position from the owning
 * adapter and passes both to that adapter's listener.
 */
package com.obvilor.baby.view;

import com.obvilor.baby.model.BabyItem;

class ItemSelectionListener implements ItemAdapter.OnItemClickListener {

    private final ItemAdapter owner;

    ItemSelectionListener(ItemAdapter adapter) {
        this.owner = adapter;
    }

    public void onItemClick(int position) {

        BabyItem item = this.owner.getItem(position);
        this.owner.listener.onItemAction(position, item);
    }
}

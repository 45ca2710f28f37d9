/*
 * Confirm button of the item list's delete dialog: asks dataManager to delete the fragment's
 * current item set, and ItemSetDeletedCallback handles the outcome.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ItemListDeleteClickListener implements View.OnClickListener {
    final ItemListFragment owner;

ItemListDeleteClickListener(ItemListFragment owner){this.owner=owner;}

    @Override
    public void onClick(View v) {
        ItemListFragment.LOG.logVerbose("delete  :" + owner.itemSet);


        owner.dataManager.deleteItemSet(owner.itemSet, new ItemSetDeletedCallback(this));
    }
}

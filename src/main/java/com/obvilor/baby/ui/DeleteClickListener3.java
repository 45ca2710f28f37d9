package com.obvilor.baby.ui;

import android.view.View;

/**
 * Deletes the owner's current item set when clicked; the result goes to ItemSetDeletedCallback.
 */
class DeleteClickListener3 implements View.OnClickListener {
    final ItemListFragment owner;

DeleteClickListener3(ItemListFragment owner){this.owner=owner;}

    @Override
    public void onClick(View v) {
        ItemListFragment.LOG.logVerbose("delete  :" + owner.itemSet);


        owner.dataManager.deleteItemSet(owner.itemSet, new ItemSetDeletedCallback(this));
    }
}

/*
 * On click, asks the data manager to delete the fragment's current item set. The result is handed
 * to a DeleteResultCallback built on this listener.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SetEditDeleteClickListener implements View.OnClickListener {
    final ItemSetEditFragment owner;

    SetEditDeleteClickListener(ItemSetEditFragment editFragment) {
        owner = editFragment;
    }

    @Override
    public void onClick(View v) {
        ItemSetEditFragment.LOG.logDebug("delete  :" + String.valueOf(owner.itemSet));
        owner.dataManager.deleteItemSet(owner.itemSet, new DeleteResultCallback(this));
    }
}

/*
 * Cancel button of the item list's delete dialog: dismisses it and clears the field, so a second
 * click finds null and does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ItemListDeleteDismissClickListener implements View.OnClickListener {
    private final ItemListFragment fragment;

    ItemListDeleteDismissClickListener(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
            fragment.deleteDialog = null;
        }
    }
}

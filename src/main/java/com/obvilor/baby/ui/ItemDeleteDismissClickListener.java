/*
 * Handles the Cancel button of ItemEditFragment's delete confirmation: it dismisses the dialog and
 * clears the field, so a later showDeleteDialog starts fresh.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ItemDeleteDismissClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    ItemDeleteDismissClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mDeleteDialog != null) {
            fragment.mDeleteDialog.dismiss();
            fragment.mDeleteDialog = null;
        }
    }
}

/*
 * Dismisses the fragment's delete dialog if one is held and clears the reference, so a second
 * click does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ItemSetEditFragment owner;

    DismissDialogClickListener(ItemSetEditFragment editFragment) {
        owner = editFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.deleteDialog != null) {
            owner.deleteDialog.dismiss();
            owner.deleteDialog = null;
        }
    }
}

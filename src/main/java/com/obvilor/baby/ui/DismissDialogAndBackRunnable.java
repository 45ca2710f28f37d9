/*
 * Runs on the UI thread after a category delete. It reaches the fragment three owners up,
 * dismisses and clears its delete dialog if one is open, and then triggers the activity's back
 * press.
 */
package com.obvilor.baby.ui;

class DismissDialogAndBackRunnable implements Runnable {
    final CategoryDeleteCallback owner;

    DismissDialogAndBackRunnable(CategoryDeleteCallback categoryDeleteCallback) {
        this.owner = categoryDeleteCallback;
    }

    @Override
    public void run() {
        if (owner.owner.owner.deleteDialog != null) {
            owner.owner.owner.deleteDialog.dismiss();
            // Clearing the field means a later run skips the dismiss instead of acting on a dialog
            // that is already closed.
            owner.owner.owner.deleteDialog = null;
        }
        // Goes back only while the fragment is still attached.
        if (owner.owner.owner.isAdded()) {
            owner.owner.owner.getActivity().onBackPressed();
        }
    }
}

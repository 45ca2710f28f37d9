/*
 * Dismisses the owner's delete dialog if one is set, then presses back to leave the screen.
 */
package com.obvilor.baby.ui;

class ResetDialogDismissTask implements Runnable {
    final ResetDialogCallback holder;

    ResetDialogDismissTask(ResetDialogCallback resetDialogCallback) {
        this.holder = resetDialogCallback;
    }

    @Override
    public void run() {
        // Clearing the field after dismissing means a second run does not dismiss the same dialog
        // again.
        if (holder.holder.owner.deleteDialog != null) {
            holder.holder.owner.deleteDialog.dismiss();
            holder.holder.owner.deleteDialog = null;
        }
        // This runs only while still attached, like the other tasks.
        if (holder.holder.owner.isAdded()) {
            holder.holder.owner.requireActivity().onBackPressed();
        }
    }
}

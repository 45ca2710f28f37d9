/*
 * Closes the item edit screen after the delete callback. It dismisses the fragment's delete dialog
 * and then triggers a back press. Nothing happens if the fragment is detached or has no item.
 */
package com.obvilor.baby.ui;

class DismissRunnable implements Runnable {
    final DeleteImageCallbackClickListener callback;

    DismissRunnable(DeleteImageCallbackClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.outer.fragment.isAdded() || callback.outer.fragment.mItem == null) {
            ItemEditFragment.LOG.logInfo("Runnable ignored because fragment not added");
            return;
        }
        if (callback.outer.fragment.mDeleteDialog != null) {
            callback.outer.fragment.mDeleteDialog.dismiss();
            // The reference is cleared so a later run can't dismiss the same dialog again.
            callback.outer.fragment.mDeleteDialog = null;
        }
        callback.outer.fragment.requireActivity().onBackPressed();
    }
}

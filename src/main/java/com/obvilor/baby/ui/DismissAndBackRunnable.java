/*
 * Posted by BooleanDismissCallback. While the ClotheSizeEditFragment is still added, it dismisses
 * and clears that fragment's delete dialog, if any, and then triggers the activity's back press.
 */
package com.obvilor.baby.ui;

class DismissAndBackRunnable implements Runnable {
    final BooleanDismissCallback owner;

    DismissAndBackRunnable(BooleanDismissCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checked again here because the fragment can detach between posting and running, and
        // requireActivity would throw then.
        if (!owner.owner.isAdded()) {
            return;
        }
        if (owner.owner.deleteDialog != null) {
            owner.owner.deleteDialog.dismiss();
            owner.owner.deleteDialog = null;
        }
        owner.owner.requireActivity().onBackPressed();

    }
}

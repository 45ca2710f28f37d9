/*
 * After a delete completes, dismisses and clears the fragment's lastSelection dialog if one is
 * open, then triggers the activity's back press.
 */
package com.obvilor.baby.ui;

class DismissSecondDialogAndBackRunnable implements Runnable {
    final SecondDialogCallback owner;

    DismissSecondDialogAndBackRunnable(SecondDialogCallback secondDialogCallback) {
        this.owner = secondDialogCallback;
    }

    @Override
    public void run() {
        if (owner.owner.owner.lastSelection != null) {
            owner.owner.owner.lastSelection.dismiss();
            owner.owner.owner.lastSelection = null;
        }
        // The back press happens whether or not a dialog was open; unlike the dialog step, it has
        // no null or attachment check.
        owner.owner.owner.getActivity().onBackPressed();
    }
}

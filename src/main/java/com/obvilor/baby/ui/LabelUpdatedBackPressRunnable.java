/*
 * Leaves the screen by pressing back on the activity of the callback's fragment, doing nothing
 * once that fragment is no longer added.
 */
package com.obvilor.baby.ui;

class LabelUpdatedBackPressRunnable implements Runnable {
    final BooleanBackCallback owner;

    LabelUpdatedBackPressRunnable(BooleanBackCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.owner.isAdded()) {
            return;
        }
        owner.owner.requireActivity().onBackPressed();
    }
}

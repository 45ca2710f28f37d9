package com.obvilor.baby.ui;

/**
 * Goes back once the label save finishes, unless the fragment is detached.
 */
class BackPressRunnable7 implements Runnable {
    final BooleanBackCallback owner;

    BackPressRunnable7(BooleanBackCallback owner) {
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

/*
 * Presses back on the activity for BooleanBackPressCallback's clothe size edit fragment, and does
 * nothing if that fragment is detached.
 */
package com.obvilor.baby.ui;

class ScreenBackPressTask implements Runnable {

    final BooleanBackPressCallback holder;

    ScreenBackPressTask(BooleanBackPressCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.requireActivity().onBackPressed();

    }
}

/*
 * Posted by LabelLoadCallback when the label was not found; it presses back unless the fragment
 * was detached first.
 */
package com.obvilor.baby.ui;

class LabelBackPressTask implements Runnable {
    final LabelLoadCallback holder;

    LabelBackPressTask(LabelLoadCallback labelLoadCallback) {
        this.holder = labelLoadCallback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.requireActivity().onBackPressed();
    }
}

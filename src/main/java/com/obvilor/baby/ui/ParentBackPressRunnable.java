/*
 * Goes back in the host activity, doing nothing once the owning fragment has detached.
 */
package com.obvilor.baby.ui;

class ParentBackPressRunnable implements Runnable {

    final ViewPostCallback holder;
    ParentBackPressRunnable(ViewPostCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // isAdded guards getActivity, which returns null after detaching.
        if (!holder.owner.isAdded()) {
            return;
        }
        holder.owner.getActivity().onBackPressed();
    }
}

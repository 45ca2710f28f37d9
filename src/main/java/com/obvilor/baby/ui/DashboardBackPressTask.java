/*
 * Presses back on the activity through the fragment reached by way of the holder's callback,
 * unless that fragment is no longer added.
 */
package com.obvilor.baby.ui;

class DashboardBackPressTask implements Runnable {
    final ItemLoadCallback holder;

    DashboardBackPressTask(ItemLoadCallback itemLoadCallback) {
        this.holder = itemLoadCallback;
    }

    @Override
    public void run() {
        if (!holder.callback.fragment.isAdded()) {
            return;
        }
        holder.callback.fragment.requireActivity().onBackPressed();
    }
}

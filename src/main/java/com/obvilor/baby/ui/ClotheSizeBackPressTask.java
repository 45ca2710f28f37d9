/*
 * Posted by ClotheSizeLoadCallback when no clothe size was found; it presses back on the activity
 * unless the fragment has been detached in the meantime.
 */
package com.obvilor.baby.ui;

class ClotheSizeBackPressTask implements Runnable {
    final ClotheSizeLoadCallback holder;

    ClotheSizeBackPressTask(ClotheSizeLoadCallback clotheSizeLoadCallback) {
        this.holder = clotheSizeLoadCallback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.requireActivity().onBackPressed();
    }
}

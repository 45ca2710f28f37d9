/*
 * Reloads the settings screen data on the UI thread through refreshData(), unless the fragment was
 * detached after the task was posted.
 */
package com.obvilor.baby.ui;

class ScreenLoadTask implements Runnable {

    final ViewCreatedBooleanCallback holder;

    ScreenLoadTask(ViewCreatedBooleanCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.refreshData();
    }
}

/*
 * Refreshes the labels fragment's views after loading, doing nothing once the fragment is
 * detached. It then logs the milliseconds elapsed since the callback's start time.
 */
package com.obvilor.baby.ui;

class ViewCreatedRunnable implements Runnable {

    final SetLoadCallback owner;

    ViewCreatedRunnable(SetLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(!owner.fragment.isAdded()) {
            return;
        }
        
        owner.fragment.refreshViews();

        LabelsFragment.log.logVerbose("view created : " + " " + (System.currentTimeMillis() - owner.startTime) + " ms ");
    }
}

/*
 * On the UI thread, fills the label edit views from the stored label and logs the milliseconds
 * since the callback's startTime; both steps are skipped once the fragment is detached.
 */
package com.obvilor.baby.ui;

class LabelViewCreatedTask implements Runnable {
    final LabelLoadCallback holder;

    LabelViewCreatedTask(LabelLoadCallback labelLoadCallback) {
        this.holder = labelLoadCallback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.populateViews();
        LabelEditFragment.LOG.logDebug("view created :  " + (System.currentTimeMillis() - holder.startTime) + " ms ");
    }
}

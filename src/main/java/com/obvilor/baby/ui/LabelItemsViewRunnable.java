/*
 * Refreshes the labels fragment's views once its items are loaded, unless the fragment is no
 * longer added. It then logs the milliseconds since the callback's startTime.
 */
package com.obvilor.baby.ui;

class LabelItemsViewRunnable implements Runnable {
    final LabelItemsCallback callback;

    LabelItemsViewRunnable(LabelItemsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.refreshViews();

        LabelsFragment.log.logVerbose("view created :  " + (System.currentTimeMillis() - callback.startTime) + " ms ");
    }
}

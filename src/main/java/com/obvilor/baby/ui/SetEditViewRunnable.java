package com.obvilor.baby.ui;

class SetEditViewRunnable implements Runnable {

    final ItemDataCallback callback;
    SetEditViewRunnable(ItemDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The fragment may have been detached while the set was loading.
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.updateViews();
        // Time from the recorded start until the views were updated, for example 1500 minus 1200
        // gives 300 ms.
        ItemSetEditFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis()-callback.startTime) + " ms ");
    }
}

/*
 * Runs on the UI thread after CategoryCallback has stored the category, and redraws the item set
 * edit views only while the fragment is still attached.
 */
package com.obvilor.baby.ui;

class DelayedRefreshRunnable implements Runnable {

    final CategoryCallback listener;

    DelayedRefreshRunnable(CategoryCallback categoryCallback) {
        listener = categoryCallback;
    }

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.updateViews();
    }
}

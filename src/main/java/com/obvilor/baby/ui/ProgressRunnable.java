/*
 * Redraws the set list fragment reached through SetListSetsCallback, on whatever thread runs it;
 * nothing happens once that fragment is detached.
 */
package com.obvilor.baby.ui;

class ProgressRunnable implements Runnable {

    /**
     * Holds the callback, not a fragment, which is why the fragment is reached through
     * fragment.fragment.
     */
    final SetListSetsCallback fragment;

    ProgressRunnable(SetListSetsCallback setListSetsCallback) {
        fragment = setListSetsCallback;
    }

    @Override
    public void run() {
        if (!fragment.fragment.isAdded()) {
            return;
        }
        fragment.fragment.updateViews();
    }
}

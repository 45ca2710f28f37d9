/*
 * Posted to the UI thread to leave the category edit screen by triggering the activity's back
 * press.
 */
package com.obvilor.baby.ui;

class BackPressedRunnable implements Runnable {
    final CategoryLoadedCallback owner;

    BackPressedRunnable(CategoryLoadedCallback categoryLoadedCallback) {
        owner = categoryLoadedCallback;
    }

    @Override
    public void run() {
        // requireActivity throws once the fragment is detached, so return first.
        if (!owner.owner.isAdded())
            return;
        owner.owner.requireActivity().onBackPressed();
    }
}

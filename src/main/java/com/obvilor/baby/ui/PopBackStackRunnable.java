/*
 * Deferred task that sends a back press to the activity of the callback's fragment.
 */
package com.obvilor.baby.ui;

class PopBackStackRunnable implements Runnable {

    final CategoryLoadCallback owner;

    PopBackStackRunnable (final CategoryLoadCallback callback) {

        owner = callback;
    }

    @Override
    public void run () {

        // Skipped once detached, since requireActivity would throw.
        if (!owner.fragment.isAdded ()) return;

        owner.fragment.requireActivity ().onBackPressed ();
    }
}

/*
 * Applies the needs status to the needs list fragment, skipped if the fragment is detached. It
 * then logs at debug level the milliseconds since the callback's startTime.
 */
package com.obvilor.baby.ui;

class NeedsViewRunnable implements Runnable {
    final NeedsLoadedCallback owner;

    NeedsViewRunnable(NeedsLoadedCallback needsLoadedCallback) {
        owner = needsLoadedCallback;
    }

    @Override
    public void run() {
        if (!owner.owner.isAdded())
            return;

        owner.owner.applyStatus();
        NeedsListFragment.LOG.logDebug("view created :  " + (System.currentTimeMillis() - owner.startTime) + " ms ");
    }
}

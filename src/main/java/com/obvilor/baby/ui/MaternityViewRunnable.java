/*
 * Shows the maternity list fragment's content after the needs callback fires, only while the
 * fragment is still added. It then logs the time since the callback's startTime.
 */
package com.obvilor.baby.ui;

class MaternityViewRunnable implements Runnable {

    final NeedsCallback outer;

    MaternityViewRunnable(NeedsCallback needsCallback) {
        outer = needsCallback;
    }

    @Override
    public void run() {
        if (!outer.fragment.isAdded()) {
            return;
        }
        outer.fragment.showContent();
        MaternityListFragment.LOGGER.logVerbose("view created :  " + (System.currentTimeMillis() - outer.startTime) + " ms ");
    }
}

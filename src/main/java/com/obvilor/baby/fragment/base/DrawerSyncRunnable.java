/*
 * Posted by setUp so the drawer toggle syncs its indicator with the drawer's state on the UI
 * thread after setup returns.
 */
package com.obvilor.baby.fragment.base;

class DrawerSyncRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(final NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}

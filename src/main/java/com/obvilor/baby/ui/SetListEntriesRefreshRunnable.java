/*
 * Updates the set list fragment's views, which it reaches through the entries callback's own
 * owner, unless that fragment has been detached.
 */
package com.obvilor.baby.ui;

class SetListEntriesRefreshRunnable implements Runnable {

    final EntriesLoadedCallback owner;

    SetListEntriesRefreshRunnable (final EntriesLoadedCallback entriesLoadedCallback) {

        owner = entriesLoadedCallback;
    }

    @Override
    public void run () {

        if (!owner.owner.fragment.isAdded ()) return;

        owner.owner.fragment.updateViews ();
    }
}

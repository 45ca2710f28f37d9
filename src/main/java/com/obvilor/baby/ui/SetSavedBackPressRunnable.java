/*
 * Presses back on the result callback's fragment's activity. It returns early when the fragment is
 * detached or getActivity gives null.
 */
package com.obvilor.baby.ui;

class SetSavedBackPressRunnable implements Runnable {

    final BooleanResultCallback owner;

    SetSavedBackPressRunnable (final BooleanResultCallback booleanResultCallback) {

        owner = booleanResultCallback;
    }

    @Override
    public void run () {

        if (!owner.owner.isAdded ()) return;

        if (null == owner.owner.getActivity ()) {
            return;
        }
        owner.owner.getActivity ().onBackPressed ();
    }
}

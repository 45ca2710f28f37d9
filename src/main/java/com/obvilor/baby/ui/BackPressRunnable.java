/*
 * Makes the host activity handle a back press for the fragment inside a LabelCallback, but only
 * while that fragment is still added.
 */
package com.obvilor.baby.ui;

class BackPressRunnable implements Runnable {

    final LabelCallback fragment;
    BackPressRunnable(LabelCallback labelCallback) {
        fragment = labelCallback;
    }

    @Override
    public void run() {
        // Skipping a detached fragment avoids requireActivity(), which throws once the fragment
        // has no activity.
        if (!fragment.fragment.isAdded()) return;
        fragment.fragment.requireActivity().onBackPressed();
    }
}

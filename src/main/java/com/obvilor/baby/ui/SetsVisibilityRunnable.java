/*
 * Hands the stored position to updateSetsVisibility of the fragment held by the integer callback,
 * doing nothing if that fragment is detached.
 */
package com.obvilor.baby.ui;

class SetsVisibilityRunnable implements Runnable {
    final IntegerResultCallback fragment;
    final Integer position;

    SetsVisibilityRunnable(IntegerResultCallback fragment, Integer position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (!fragment.fragment.isAdded()) {
            return;
        }
        fragment.fragment.updateSetsVisibility(position);
    }
}

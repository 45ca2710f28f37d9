/*
 * Re-runs selectLabels on the fragment of the owning CategoryIdsCallback. Nothing happens once
 * that fragment is no longer attached.
 */
package com.obvilor.baby.ui;

class RefreshViewRunnable implements Runnable {
    final CategoryIdsCallback owner;

    RefreshViewRunnable(CategoryIdsCallback categoryIdsCallback) {
        this.owner = categoryIdsCallback;
    }

    @Override
    public void run() {
        if (!owner.fragment.isAdded()) {
            return;
        }
        owner.fragment.selectLabels();
    }
}

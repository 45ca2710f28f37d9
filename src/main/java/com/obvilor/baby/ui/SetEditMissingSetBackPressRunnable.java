/*
 * Presses back on the set editor's activity to leave the screen, skipped once the callback's
 * fragment is no longer added.
 */
package com.obvilor.baby.ui;

class SetEditMissingSetBackPressRunnable implements Runnable {
    final ItemDataCallback callback;
    SetEditMissingSetBackPressRunnable(ItemDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.getActivity().onBackPressed();
    }
}

/*
 * Presses back on the list fragment's activity for an ItemSetLoadCallback, skipping it if the
 * fragment is no longer added.
 */
package com.obvilor.baby.ui;

class ItemListMissingSetBackPressRunnable implements Runnable {
    private final ItemSetLoadCallback callback;

    ItemListMissingSetBackPressRunnable(ItemSetLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.outer.isAdded()) {
            return;
        }

        callback.outer.getActivity().onBackPressed();
    }
}

package com.obvilor.baby.ui;

class BackPressRunnable6 implements Runnable {
    private final ItemSetLoadCallback callback;

    BackPressRunnable6(ItemSetLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes the screen via back press, only while the fragment is still attached.
     */
    @Override
    public void run() {
        if (!callback.outer.isAdded()) {
            return;
        }

        callback.outer.getActivity().onBackPressed();
    }
}

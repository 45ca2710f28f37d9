package com.obvilor.baby.ui;

class RefreshRunnable5 implements Runnable {

    final NeedsLoadCallback listener;

    RefreshRunnable5(NeedsLoadCallback needsLoadCallback) {
        listener = needsLoadCallback;
    }

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.updateViews();
    }
}

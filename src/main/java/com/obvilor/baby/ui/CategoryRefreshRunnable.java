package com.obvilor.baby.ui;

/**
 * Runs initScreen2 on the UI thread once category data is stored, unless the fragment was detached
 * meanwhile.
 */
class CategoryRefreshRunnable implements Runnable {
    final CategoryDataCallback callback;

    CategoryRefreshRunnable(CategoryDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.initScreen2();
    }
}

package com.obvilor.baby.ui;

class ProgressRunnable implements Runnable {

    final ItemListCallback2 fragment;

    ProgressRunnable(ItemListCallback2 itemListCallback2) {
        fragment = itemListCallback2;
    }

    @Override
    public void run() {
        // Skips the refresh if the fragment was detached before this posted task ran.
        if (!fragment.fragment.isAdded()) {
            return;
        }
        fragment.fragment.updateViews();
    }
}

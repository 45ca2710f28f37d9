/*
 * While the ItemEditFragment is still added, smoothly scrolls its scroll view down by 200 pixels
 * from the current position.
 */
package com.obvilor.baby.ui;

class ScrollDownRunnable implements Runnable {
    final ItemEditFragment fragment;

    ScrollDownRunnable(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mScrollView.smoothScrollBy(0, 200);
    }
}

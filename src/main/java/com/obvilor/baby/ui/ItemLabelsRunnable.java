/*
 * Renders the labels on the UI thread, checking isAdded again because the fragment can detach
 * before this runs.
 */
package com.obvilor.baby.ui;

class ItemLabelsRunnable implements Runnable {

    final ItemLabelsCallback fragment;

    ItemLabelsRunnable(ItemLabelsCallback itemLabelsCallback) {
        fragment = itemLabelsCallback;
    }

    @Override
    public void run() {
        if (!fragment.owner.isAdded()) {
            return;
        }
        fragment.owner.renderLabels();
    }
}

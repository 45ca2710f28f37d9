/*
 * Presses back on the category callback's fragment's activity to leave the screen, doing nothing
 * if the fragment is no longer added.
 */
package com.obvilor.baby.ui;

class MissingCategoryBackPressRunnable implements Runnable {

    final CategoryCallback listener;

    MissingCategoryBackPressRunnable(CategoryCallback categoryCallback) {
        listener = categoryCallback;
    }

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.getActivity().onBackPressed();
    }
}

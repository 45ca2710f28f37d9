/*
 * Runs on the UI thread after ItemTypesCallback stores the loaded categories. It rebuilds the
 * category spinner and icon, but only while the fragment is still added.
 */
package com.obvilor.baby.ui;

class CategoriesLoadedRunnable implements Runnable {
    final ItemTypesCallback callback;

    CategoriesLoadedRunnable(ItemTypesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.setupCategorySpinner();
        callback.fragment.updateCategoryIcon();
    }
}

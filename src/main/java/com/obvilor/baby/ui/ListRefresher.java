/*
 * Runnable given to SetEditCategoriesCallback's fragment; it redraws that fragment's views and
 * skips the update once the fragment has been detached.
 */
package com.obvilor.baby.ui;

class ListRefresher implements Runnable {

    final SetEditCategoriesCallback callback;

    ListRefresher(SetEditCategoriesCallback setEditCategoriesCallback) {
        callback = setEditCategoriesCallback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.updateViews();
    }
}

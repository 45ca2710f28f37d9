package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

import java.util.List;

/**
 * Hands the sorted categories to the fragment and runs initScreen2 on the UI thread, unless the
 * fragment was detached meanwhile.
 */
class CategoryRefreshRunnable implements Runnable {
    final CategoryDataCallback callback;
    final List<ItemCategory> categories;

    CategoryRefreshRunnable(CategoryDataCallback callback, List<ItemCategory> categories) {
        this.callback = callback;
        this.categories = categories;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.categories = categories;
        callback.fragment.initScreen2();
    }
}

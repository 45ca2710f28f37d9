/*
 * Binds the loaded category into the edit fragment's views on the UI thread, then logs the
 * milliseconds since the load began.
 */
package com.obvilor.baby.ui;

class CategoryViewCreatedRunnable implements Runnable {
    final CategoryLoadedCallback owner;

    CategoryViewCreatedRunnable(CategoryLoadedCallback categoryLoadedCallback) {
        owner = categoryLoadedCallback;
    }

    @Override
    public void run() {
        if (!owner.owner.isAdded())
            return;

        owner.owner.bindCategory();
        CategoryEditFragment.LOG.logDebug("" + "view created :  " + (System.currentTimeMillis() - owner.startTime) + " ms ");
    }
}

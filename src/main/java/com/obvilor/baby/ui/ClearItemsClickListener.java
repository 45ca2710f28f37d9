/*
 * Clears the edit form by resetting the views and raising clearRequested before calling reload
 * with two nulls, so the flag is already set when reload runs.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ClearItemsClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    ClearItemsClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetViews();
        fragment.clearRequested = true;
        fragment.reload(null, null);
    }
}

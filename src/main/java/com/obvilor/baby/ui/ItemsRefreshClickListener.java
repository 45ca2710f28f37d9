/*
 * Resets the edit views first and then calls refresh, so refresh starts from cleared views.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ItemsRefreshClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    ItemsRefreshClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetViews();
        fragment.refresh();
    }
}

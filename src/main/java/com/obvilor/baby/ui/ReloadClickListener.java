/*
 * Resets the edit views and then calls the no-argument reload, unlike the clear action, which
 * passes two nulls.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    ReloadClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetViews();
        fragment.reload();
    }
}

/*
 * Each click flips the clicked view's selected state, so two clicks restore the original state.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SelectedToggleClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    SelectedToggleClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
    }
}

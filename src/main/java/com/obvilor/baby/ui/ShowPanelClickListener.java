package com.obvilor.baby.ui;

import android.view.View;

/**
 * Shows the owner's panel view.
 */
class ShowPanelClickListener implements View.OnClickListener {
    final CategoryFragment owner;

    ShowPanelClickListener(CategoryFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        owner.panelView.setVisibility(View.VISIBLE);
    }
}

package com.obvilor.baby.ui;

import android.view.View;

/**
 * Hides the owner's panel view.
 */
class HidePanelClickListener implements View.OnClickListener {
    final CategoryFragment owner;

    HidePanelClickListener(CategoryFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        owner.panelView.setVisibility(View.GONE);
    }
}

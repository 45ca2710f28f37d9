/*
 * Hides mIdeaHighlightHelpView on click; ShowPanelClickListener makes it visible again.
 */
package com.obvilor.baby.ui;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final ItemEditFragment owner;

    HidePanelClickListener(ItemEditFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        owner.mIdeaHighlightHelpView.setVisibility(View.GONE);
    }
}

/*
 * Shows mIdeaHighlightHelpView on click; HidePanelClickListener hides it again.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final ItemEditFragment owner;

    ShowPanelClickListener(ItemEditFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        owner.mIdeaHighlightHelpView.setVisibility(View.VISIBLE);
    }
}

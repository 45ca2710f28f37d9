/*
 * On click, selects the unique-size button and calls updateSizePickers. A click while it is
 * already selected changes nothing, so the pickers update only on a change.
 */
package com.obvilor.baby.ui;

import android.view.View;

class UniqueSizeClickListener implements View.OnClickListener {
    final ItemSetEditFragment owner;

    UniqueSizeClickListener(ItemSetEditFragment itemSetEditFragment) {
        this.owner = itemSetEditFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.uniqueSizeButton.isSelected()) {
            owner.uniqueSizeButton.setSelected(true);
            owner.updateSizePickers();
        }
    }
}

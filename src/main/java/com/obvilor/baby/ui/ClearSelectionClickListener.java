/*
 * Clears the unique-size toggle when it is clicked while selected, then refreshes the max-size
 * picker; a click while it is not selected does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    final ItemEditFragment owner;

    ClearSelectionClickListener(ItemEditFragment itemEditFragment) {
        this.owner = itemEditFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.mUniqueSizeBtn.isSelected()) {
            owner.mUniqueSizeBtn.setSelected(false);
            owner.updateMaxSizePicker();
        }
    }
}

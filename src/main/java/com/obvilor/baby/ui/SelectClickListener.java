/*
 * Selects the unique size button and updates the max size picker on a click; clicks while it is
 * already selected do nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final ItemEditFragment owner;

    SelectClickListener(ItemEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!owner.mUniqueSizeBtn.isSelected()) {
            owner.mUniqueSizeBtn.setSelected(true);
            owner.updateMaxSizePicker();
        }
    }
}

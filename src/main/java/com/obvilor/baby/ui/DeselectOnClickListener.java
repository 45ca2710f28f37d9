/*
 * Click handler for ItemSetEditFragment that clears the unique-size button's selection and then
 * refreshes the size pickers. A click while the button is already unselected does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DeselectOnClickListener implements View.OnClickListener {
    final ItemSetEditFragment owner;

    DeselectOnClickListener(ItemSetEditFragment itemSetEditFragment) {
        this.owner = itemSetEditFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.uniqueSizeButton.isSelected()) {
            owner.uniqueSizeButton.setSelected(false);
            owner.updateSizePickers();
        }
    }
}

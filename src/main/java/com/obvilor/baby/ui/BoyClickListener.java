/*
 * Click handler for ItemEditFragment's boy button. When that button is not already selected, it
 * sets the edited item's gender to BOY and refreshes the gender selection. A tap on an already
 * selected button does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.Gender;

class BoyClickListener implements View.OnClickListener {
    final ItemEditFragment owner;

    BoyClickListener(ItemEditFragment itemEditFragment) {
        this.owner = itemEditFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.mBoyButton.isSelected()) {
            owner.mItem.setGender(Gender.BOY);
            owner.updateGenderSelection();
        }
    }
}

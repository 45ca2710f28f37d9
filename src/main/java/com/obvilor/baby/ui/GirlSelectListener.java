/*
 * Switches the edited item's gender to girl on click, but only when the girl button isn't already
 * selected, then refreshes the owner's gender buttons.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.Gender;

class GirlSelectListener implements View.OnClickListener {
    final ItemEditFragment owner;

GirlSelectListener(ItemEditFragment owner){this.owner=owner;}

    @Override
    public void onClick(View v) {
        if (!owner.mGirlButton.isSelected()) {
            owner.mItem.setGender(Gender.GIRL);

            owner.updateGenderSelection();
        }
    }
}

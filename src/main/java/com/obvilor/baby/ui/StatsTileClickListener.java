/*
 * Selects byTypeButton's tab through selectTab unless that button is already selected, so a repeat
 * click does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class StatsTileClickListener implements View.OnClickListener {
    final StatsClothesFragment owner;

    StatsTileClickListener(StatsClothesFragment statsClothesFragment) {
        owner = statsClothesFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.byTypeButton.isSelected())
            owner.selectTab(owner.byTypeButton);
    }
}

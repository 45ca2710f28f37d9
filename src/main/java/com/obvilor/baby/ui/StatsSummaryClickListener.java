/*
 * Selects byAgeButton's tab through selectTab unless that button is already selected, so a repeat
 * click does nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

class StatsSummaryClickListener implements View.OnClickListener {
    final StatsClothesFragment owner;

    StatsSummaryClickListener(StatsClothesFragment statsClothesFragment) {
        owner = statsClothesFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.byAgeButton.isSelected())
            owner.selectTab(owner.byAgeButton);
    }
}

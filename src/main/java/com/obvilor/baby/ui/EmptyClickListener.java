/*
 * Click handler for StatsClothesFragment whose onClick does nothing, so a click on a view using it
 * has no effect.
 */
package com.obvilor.baby.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final StatsClothesFragment owner;

    EmptyClickListener(StatsClothesFragment statsClothesFragment) {
        this.owner = statsClothesFragment;
    }

    @Override public void onClick(View v) {
    }
}

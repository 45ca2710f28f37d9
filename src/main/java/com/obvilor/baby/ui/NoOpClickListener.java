/*
 * Click listener for the clothes stats fragment; attaching it makes a view clickable while a click
 * has no effect.
 */
package com.obvilor.baby.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final StatsClothesFragment owner;

    NoOpClickListener(StatsClothesFragment statsClothesFragment) {
        owner = statsClothesFragment;
    }

    @Override
    public void onClick(View v) {
        // nothing to do
    }
}

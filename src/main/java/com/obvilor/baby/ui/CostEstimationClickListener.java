package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

/**
 * Opens the value dialog with code 5 for the cost estimation.
 */
class CostEstimationClickListener implements View.OnClickListener {

    final ItemsFragment owner;

    CostEstimationClickListener (final ItemsFragment itemsFragment) {

        owner = itemsFragment;
    }

    @Override
    public void onClick (final View view) {

        owner.showValueDialog (5, R.string.edit_item_set_cost_estimation);
    }
}

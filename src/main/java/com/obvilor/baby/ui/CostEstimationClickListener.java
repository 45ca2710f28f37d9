package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

/**
 * Opens the number keyboard with code 5 for the cost estimation.
 */
class CostEstimationClickListener implements View.OnClickListener {

    final ItemSetEditFragment owner;

    CostEstimationClickListener (final ItemSetEditFragment itemSetEditFragment) {

        owner = itemSetEditFragment;
    }

    @Override
    public void onClick (final View view) {

        owner.showNumberKeyboard (5, R.string.edit_item_set_cost_estimation);
    }
}

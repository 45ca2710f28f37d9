/*
 * Click handler that opens the keyboard dialog with code 3 and the item_price title.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

class PriceClickListener implements View.OnClickListener {

    final ItemEditFragment owner;

    PriceClickListener (final ItemEditFragment itemEditFragment) {

        owner = itemEditFragment;
    }

    @Override
    public void onClick (final View view) {

        owner.showKeyboardDialog (3, R.string.item_price);
    }
}

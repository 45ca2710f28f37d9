/*
 * Click handler that opens the keyboard dialog with code 2 and the item_mesures title.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

class MeasuresClickListener implements View.OnClickListener {

    final ItemEditFragment owner;

    MeasuresClickListener (final ItemEditFragment itemEditFragment) {

        owner = itemEditFragment;
    }

    @Override
    public void onClick (final View view) {

        owner.showKeyboardDialog (2, R.string.item_mesures);
    }
}

/*
 * Click handler that opens the item count chooser for ItemEditFragment.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

class ItemCountClickListener implements View.OnClickListener {

    final ItemEditFragment owner;

    ItemCountClickListener (final ItemEditFragment itemEditFragment) {

        owner = itemEditFragment;
    }

    @Override
    public void onClick (final View view) {

        // Passes code 1, the item's current count as the start value, and a 0 to 100 range as
        // floats.
        owner.showValueChooserDialog (1, R
                .string.item_count, owner.mItem.getCount
                (), 0.0F, 100.0F);
    }
}

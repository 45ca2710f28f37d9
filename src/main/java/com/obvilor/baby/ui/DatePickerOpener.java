/*
 * Opens a DatePickerFragment seeded with the edited item's creation timestamp, with
 * ItemEditFragment as its target.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.view.DatePickerFragment;

/**
 * Opens the date picker for the item's date
 */
class DatePickerOpener implements View.OnClickListener
{
    final ItemEditFragment outer;

    DatePickerOpener(ItemEditFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        final DatePickerFragment newFragment = new DatePickerFragment();
        // The target fragment with request code 0 is how the picker reaches ItemEditFragment. The
        // id_dialog value travels in the arguments alongside it.
        newFragment.setTargetFragment(outer, 0);
        final Bundle bundle = new Bundle();
        bundle.putInt("id_dialog", 4);
        bundle.putLong("initial_stamp", outer.mItem.getCreatedAt());
        newFragment.setArguments(bundle);
        newFragment.show(outer.requireActivity().getSupportFragmentManager(), "DatePickerDialogFragment");
    }

}

package com.obvilor.baby.ui;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ItemEditFragment fragment;

    CheckedChangeListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any checked state change, on or off, shows or hides the lent-to name field.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.updateLentToVisibility();
    }
}

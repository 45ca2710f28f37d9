package com.obvilor.baby.ui;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ItemEditFragment fragment;

    CheckedChangeListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any checked state change, on or off, refreshes the filters.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.refreshFilters();
    }
}

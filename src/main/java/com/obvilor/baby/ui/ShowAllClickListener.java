/*
 * Switches the filter to all genders and reloads the items, but only when the show-all button is
 * not already selected, so repeat clicks cause no reload.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.Gender;

class ShowAllClickListener implements View.OnClickListener {
    private final ItemEditFragment fragment;

    ShowAllClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.showAllButton.isSelected()) {
            fragment.filter.setGender(Gender.ALL);
            fragment.reloadItems();
        }
    }
}

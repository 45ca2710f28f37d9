/*
 * Toggles one sort button while clearing the other, sets the filter's sort order to 1 when the
 * toggle ends up selected and 0 otherwise, then refreshes the list.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SelectToggleClickListener implements View.OnClickListener {
    private final ItemEditFragment fragment;

    SelectToggleClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.otherSortToggle.setSelected(false);
        fragment.sortToggle.setSelected(!fragment.sortToggle.isSelected());
        fragment.filter.setSortOrder(fragment.sortToggle.isSelected() ? 1 : 0);
        fragment.refreshList();
    }
}

/*
 * Flips the second-level toggle and clears the first. The selection sets the date filter's detail
 * level to 2 when on and 0 when off, then the filter is refreshed.
 */
package com.obvilor.baby.ui;

import android.view.View;

/**
 * Toggles the second detail level filter
 */
class FilterToggleClickListener implements View.OnClickListener
{
    final ItemEditFragment outer;

    FilterToggleClickListener(ItemEditFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.firstLevelToggle.setSelected(false);
        outer.secondLevelToggle.setSelected(!outer.secondLevelToggle.isSelected());
        outer.dateFilter.setDetailLevel(outer.secondLevelToggle.isSelected() ?
                2 : 0);
        outer.refreshDateFilter();
    }
}

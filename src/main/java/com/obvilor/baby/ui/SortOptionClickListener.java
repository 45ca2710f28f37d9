/*
 * Moves the sort selection to the tapped option view, stores its tagged sort id through applySort
 * and leaves the sort screen. The previous selectedView must be non-null, because it is deselected
 * first.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SortOptionClickListener implements View.OnClickListener {

    final SortFragment fragment;

    SortOptionClickListener(SortFragment sortFragment) {
        fragment = sortFragment;
    }

    @Override
    public void onClick(View view) {
        SortFragment.log.logInfo("" + view.getTag());
        fragment.selectedView.setSelected(false);
        fragment.selectedView = view;
        fragment.selectedView.setSelected(true);
        fragment.applySort();
        fragment.requireActivity().onBackPressed();
    }
}

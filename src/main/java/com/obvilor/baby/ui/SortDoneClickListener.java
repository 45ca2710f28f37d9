/*
 * Handles the sort screen's cancel button: it stores the sort of the selected view and then leaves
 * the screen through the activity's back action.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SortDoneClickListener implements View.OnClickListener {

    final SortFragment fragment;

    SortDoneClickListener(SortFragment sortFragment) {
        fragment = sortFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.applySort();
        fragment.requireActivity().onBackPressed();
    }
}

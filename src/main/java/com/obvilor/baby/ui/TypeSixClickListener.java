/*
 * Sets the edited item's state to 6 when the added-on-list view is tapped, then refreshes the
 * validity display.
 */
package com.obvilor.baby.ui;

import android.view.View;

class TypeSixClickListener implements View.OnClickListener  {
    final ItemEditFragment fragment;
    TypeSixClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // A repeat tap on the selected view is ignored.
        if (!fragment.mAddedOnListStateView.isSelected()) {
            fragment.mItem.setState(6);
            fragment.updateValidityState();
        }
    }
}

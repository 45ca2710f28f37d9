/*
 * Sets the edited item's state to 0 when the available view is tapped, then refreshes the validity
 * display.
 */
package com.obvilor.baby.ui;

import android.view.View;

class TypeZeroClickListener implements View.OnClickListener  {
    final ItemEditFragment fragment;
    TypeZeroClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // A tap on the view that is already selected does nothing.
        if (!fragment.mAvailableStateView.isSelected()) {
            fragment.mItem.setState(0);
            fragment.updateValidityState();
        }
    }
}

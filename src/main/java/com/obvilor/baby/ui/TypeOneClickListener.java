/*
 * Sets the edited item's state to 1 when the packed view is tapped, then refreshes the validity
 * display.
 */
package com.obvilor.baby.ui;

import android.view.View;

class TypeOneClickListener implements View.OnClickListener  {
    final ItemEditFragment fragment;
    TypeOneClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Tapping the view that is already selected changes nothing.
        if (!fragment.mPackedStateView.isSelected()) {
            fragment.mItem.setState(1);
            fragment.updateValidityState();
        }
    }
}

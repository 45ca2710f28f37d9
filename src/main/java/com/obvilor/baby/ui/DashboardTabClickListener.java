/*
 * Sets the edited item's state to 3 unless mGoneStateView is already selected, then asks the
 * fragment to update its validity state.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DashboardTabClickListener implements View.OnClickListener {
    final ItemEditFragment owner;

    DashboardTabClickListener(ItemEditFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.mGoneStateView.isSelected()) {
            owner.mItem.setState(3);
            owner.updateValidityState();
        }
    }
}

/*
 * Sets the edited item's state to 5 when the wait-state view is not already selected, then makes
 * the fragment recompute its validity state.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

    final ItemEditFragment fragment;

    SecondTabClickListener(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;

    }

    @Override
    public void onClick(View view) {
        if (!fragment.mWaitStateView.isSelected()) {
            fragment.mItem.setState(5);
            fragment.updateValidityState();
        }
    }
}

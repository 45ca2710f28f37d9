/*
 * Sets the edited item's state to 4 when the urgent-state view is not already selected, then makes
 * the fragment recompute its validity state.
 */
package com.obvilor.baby.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final ItemEditFragment fragment;

    TabClickListener(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;

    }

    @Override
    public void onClick(View view) {
        if (!fragment.mUrgentStateView.isSelected()) {
            fragment.mItem.setState(4);
            fragment.updateValidityState();
        }
    }
}

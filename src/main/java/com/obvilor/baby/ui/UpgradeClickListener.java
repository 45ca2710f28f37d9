/*
 * Handles taps on the wanted state view, doing nothing when that view is already selected.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

class UpgradeClickListener implements View.OnClickListener  {

    final ItemEditFragment fragment;
    UpgradeClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (!fragment.mWnatedStateView.isSelected()) {
            // Without access, the upgrade dialog is shown instead of switching type
            if (!fragment.dataManager.isWantedLimitReached()) {
                fragment.showUpgradeDialog(fragment.getString(R.string.upgrade_dialog_message_wanted_item_count));

            } else {
                fragment.mItem.setState(4);
                fragment.updateValidityState();
            }
        }
    }
}

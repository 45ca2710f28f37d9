package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.babyapp.R;

class UpgradeClickListener implements View.OnClickListener  {

    final CategoryFragment fragment;
    UpgradeClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (!fragment.typeFourButton.isSelected()) {
            // Without access, the upgrade dialog is shown instead of switching type
            if (!fragment.isPremium && !fragment.typeFilter.isWantedUnlocked()) {
                fragment.showUpgradeDialog(fragment.getString(R.string.upgrade_dialog_message_wanted_item_count));

            } else {
                fragment.typeFilter.setType(4);
                fragment.refreshList();
            }
        }
    }
}

/*
 * Handles the add button of the set list. It opens the item edit screen for the list's type and
 * category, or shows the upgrade dialog instead.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;

class SetListAddItemClickListener implements View.OnClickListener {
    final SetListFragment owner;

    SetListAddItemClickListener(SetListFragment setListFragment) {
        owner = setListFragment;
    }

    @Override
    public void onClick(View v) {
        // dataAvailable alone picks the branch. When it is false no screen opens and the upgrade
        // dialog shows the item-count message.
        if (owner.dataAvailable) {
            Bundle params = new Bundle();
            // The type is sent as its toString text, next to the category id as a long.
            params.putString("item_type", owner.getItemType().toString());
            params.putLong("category_id", owner.getCategoryId());
            owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, params);
        } else {
            owner.showUpgradeDialog(owner.getString(R.string.upgrade_dialog_message_item_count));
        }
    }
}

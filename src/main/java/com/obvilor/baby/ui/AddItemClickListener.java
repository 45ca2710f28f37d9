/*
 * Handles the add action of an ItemListFragment. When the fragment's showUpdateHeader flag is set,
 * it opens the item edit screen with the item type as an argument. Otherwise it shows the upgrade
 * dialog with the item-count message.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;

class AddItemClickListener implements View.OnClickListener {
    final ItemListFragment fragment;

    AddItemClickListener(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.showUpdateHeader) {
            Bundle la = new Bundle();
            la.putString("item_type", fragment.getItemType().toString());
            // Without an item set, no set_id entry is put, so the edit screen receives only the
            // item type.
            if (fragment.itemSet != null) {
                la.putLong("set_id", fragment.itemSet.getId());
            }
            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, la);
        } else {
            fragment.showUpgradeDialog(fragment.getString(R.string.upgrade_dialog_message_item_count));
        }
    }
}

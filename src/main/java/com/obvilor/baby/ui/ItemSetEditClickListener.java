/*
 * Opens the set editor with the set list's item type and category id. This is the same bundle that
 * AddButtonClickListener builds for object lists.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class ItemSetEditClickListener implements View.OnClickListener {
    final SetListFragment fragment;
    ItemSetEditClickListener(SetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle b = new Bundle();
        b.putString("item_type", fragment.getItemType().toString());
        b.putLong("category_id", fragment.getCategoryId());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_EDIT, b);
    }
}

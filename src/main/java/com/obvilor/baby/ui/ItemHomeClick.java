/*
 * Home-screen click handler that always opens the item home screen with the OBJECT type under
 * "item_type". Unlike ClotheNavigationClick, it never chooses another screen.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;

class ItemHomeClick implements View.OnClickListener {

    final HomeFragment fragment;

    ItemHomeClick(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("item_type", ItemCategory.CategoryType.OBJECT.toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_HOME, bundle);
    }
}

/*
 * Opens the item editor from the home screen for a new item, with need set to true.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;

class ItemEditClickListener implements View.OnClickListener {

    final HomeFragment fragment;
    ItemEditClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle b = new Bundle();
        b.putBoolean("need", true);
        // Clothes win whenever any are cached: clothesCount 2 gives CLOTHE, while 0 gives OBJECT
        // even when the object count is also 0.
        ItemCategory.CategoryType type = fragment.cache.clothesCount > 0 ? ItemCategory.CategoryType.CLOTHE : ItemCategory.CategoryType.OBJECT;
        b.putString("item_type", type.toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, b);
    }
}

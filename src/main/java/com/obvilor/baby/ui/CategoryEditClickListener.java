/*
 * Opens the category edit screen for the fragment's current item type, passing that type's string
 * form under category_type.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class CategoryEditClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    CategoryEditClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("category_type", fragment.getItemType().toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_CATEGORY_EDIT, args);
    }
}

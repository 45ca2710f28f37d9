/*
 * Home-screen click handler for clothes. When clothes are organized by categories, it opens the
 * item home screen for the CLOTHE type; otherwise it opens the clothe size home screen.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;

class ClotheNavigationClick implements View.OnClickListener{

    final HomeFragment fragment;

    ClotheNavigationClick(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.dataManager.isClotheByCategories()) {
            Bundle bundle = new Bundle();
            // The type is passed as its toString() text under the "item_type" key.
            bundle.putString("item_type", ItemCategory.CategoryType.CLOTHE.toString());
            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_HOME, bundle);
        } else {
            fragment.listener.showScreen(BaseFragment.Screen.SCREEN_CLOTHE_SIZE_HOME);
        }

    }
}

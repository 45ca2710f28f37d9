/*
 * Handles the set list's add button. For object lists it opens the set editor with the list's type
 * and category. For any other type it toggles a pair of add-option layouts with an animation. The
 * fragment's updating flag records whether those layouts are open, and each click picks the
 * animation and the button icon from its current value before flipping it.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;

class AddButtonClickListener implements View.OnClickListener {
    final SetListFragment fragment;
    AddButtonClickListener(SetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (fragment.getItemType() == ItemCategory.CategoryType.OBJECT) {
            Bundle b = new Bundle();
            b.putString("item_type", fragment.getItemType().toString());
            b.putLong("category_id", fragment.getCategoryId());
            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_EDIT, b);
        }
        else {
            // Toggle the add menu for clothes
            Animation animation = null;
            // When updating is true the menu is open, so this click closes it with the disappear
            // animation and puts back the plus icon.
            if (fragment.updating) {
                animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.desappear_anim);
                fragment.addButton.setImageResource(R.drawable.ic_add_white);
            } else {
                animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.appear_anim);
                fragment.addButton.setImageResource(R.drawable.ic_close_white);
            }

            // The layouts are only made visible here and never hidden, so closing depends on the
            // animation alone.
            if (!fragment.addNewClotheLayout.isShown()) {
                fragment.addNewClotheLayout.setVisibility(View.VISIBLE);
                fragment.addNewClotheSetLayout.setVisibility(View.VISIBLE);
            }
            fragment.addNewClotheLayout.startAnimation(animation);
            fragment.addNewClotheSetLayout.startAnimation(animation);
            fragment.updating = !fragment.updating;
        }

    }
}

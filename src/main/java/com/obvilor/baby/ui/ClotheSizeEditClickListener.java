/*
 * Opens the clothe-size edit screen through the fragment's listener on every click.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class ClotheSizeEditClickListener implements View.OnClickListener {

    final ClothesSizeFragment owner;

    ClotheSizeEditClickListener(ClothesSizeFragment clothesSizeFragment) {
        this.owner = clothesSizeFragment;
    }

    @Override
    public void onClick(View v) {
        owner.listener.showScreen(BaseFragment.Screen.SCREEN_CLOTHE_SIZE_EDIT);
    }
}

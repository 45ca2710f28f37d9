/*
 * Click handler on ItemEditFragment that opens the label edit screen through the fragment's
 * navigation listener, with no arguments and without reading the clicked view.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class LabelEditClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    LabelEditClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.showScreen(BaseFragment.Screen.SCREEN_LABEL_EDIT);
    }
}

/*
 * Home-screen click handler that always opens the maternity screen through the fragment's
 * listener, with no arguments or checks.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class MaternityClick implements View.OnClickListener{

    final HomeFragment fragment;

    MaternityClick(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.showScreen(BaseFragment.Screen.SCREEN_MATERNITY);
    }
}

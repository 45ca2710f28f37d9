/*
 * Opens the needs screen showing every need: a click builds a bundle whose "need_status" entry is
 * the name of ItemStatus.ALL_NEED and asks the home fragment's listener to show SCREEN_NEEDS with
 * it.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemStatus;

class AllNeedsClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    AllNeedsClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("need_status", ItemStatus.ALL_NEED.toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_NEEDS, bundle);
    }
}

/*
 * Opens the needs screen restricted to waiting needs: a click puts the name of ItemStatus.WAIT
 * under "need_status" in a bundle and asks the home fragment's listener to show SCREEN_NEEDS with
 * it.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemStatus;

class WaitNeedsClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    WaitNeedsClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("need_status", ItemStatus.WAIT.toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_NEEDS, bundle);
    }
}

/*
 * Click handler that opens the needs screen.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.ItemStatus;

class NeedsClickListener implements View.OnClickListener {

    final HomeFragment owner;

    NeedsClickListener (final HomeFragment dashboardFragment) {

        owner = dashboardFragment;
    }

    @Override
    public void onClick (final View v) {

        final Bundle b = new Bundle ();
        // The status filter is passed as the toString text of ItemStatus.ON_LIST under the
        // "need_status" key.
        b.putString ("need_status", ItemStatus.ON_LIST.toString ());
        owner.listener.showScreenWithArguments (Screen.SCREEN_NEEDS, b);
    }
}

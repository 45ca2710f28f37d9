/*
 * Click handler that opens the items screen with 3 under the "entry" argument key.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment.Screen;

class EntryScreenClickListener implements View.OnClickListener {

    final HomeFragment owner;

    EntryScreenClickListener (final HomeFragment dashboardFragment) {

        owner = dashboardFragment;
    }

    @Override
    public void onClick (final View v) {

        final Bundle bundle = new Bundle ();
        // FourthEntryClickListener sends 4 under this same key, so this integer is what tells the
        // two launches apart.
        bundle.putInt ("entry", 3);
        owner.listener.showScreenWithArguments (Screen.SCREEN_ITEMS, bundle);
    }
}

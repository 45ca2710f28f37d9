/*
 * Opens the app's store page through AboutFragment.openPlayStore, using the fragment's host
 * activity.
 */
package com.obvilor.baby.ui;

import android.view.View;

class StoreLinkClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    StoreLinkClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        AboutFragment.openPlayStore(fragment.requireActivity());
    }
}

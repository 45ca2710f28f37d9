/*
 * Rate button handler: it dismisses the prompt if one is held, then opens the store page through
 * AboutFragment with the attached activity, and requireActivity throws if the fragment has
 * detached.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

import com.obvilor.baby.ui.AboutFragment;

class RateClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    RateClickListener(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }

        AboutFragment.openPlayStore(fragment.requireActivity());
    }
}

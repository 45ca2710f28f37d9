/*
 * Cancel button handler for the upgrade dialog: it dismisses the fragment's dialog, if any, and
 * clears the field so new dialogs are not blocked.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    DismissClickListener(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();

            fragment.dialog = null;
        }
    }
}

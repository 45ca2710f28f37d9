/*
 * Close button handler for a prompt: it dismisses the fragment's current dialog and clears the
 * field so a later prompt is not blocked.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    CloseClickListener(final BaseFragment fragment) {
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

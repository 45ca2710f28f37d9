/*
 * OK button handler for the text dialog built by ShowDialogRunnable; it reaches the fragment
 * through that runnable to dismiss and clear its dialog field.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ShowDialogRunnable runnable;

    DialogDismissListener(final ShowDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(final View v) {
        if (runnable.fragment.dialog != null) {
            runnable.fragment.dialog.dismiss();

            runnable.fragment.dialog = null;
        }
    }
}

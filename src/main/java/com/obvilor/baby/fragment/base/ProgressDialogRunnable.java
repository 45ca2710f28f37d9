/*
 * Posted by showProgressDialog to show or update the fragment's progress dialog on the UI thread,
 * after dismissing any text dialog and only while the fragment is attached.
 */
package com.obvilor.baby.fragment.base;

import android.app.ProgressDialog;

class ProgressDialogRunnable implements Runnable {
    final BaseFragment fragment;
    final String title;
    final String message;

    ProgressDialogRunnable(final BaseFragment fragment, final String title, final String message) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }

        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        fragment.dialog = null;

        // An existing progress dialog is reused with the new title and message instead of opening
        // a second one; for a new one, the true argument makes it indeterminate.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), title,
                    message, true);
        } else {
            fragment.progressDialog.setTitle(title);
            fragment.progressDialog.setMessage(message);
        }
        fragment.progressDialog.show();
    }
}

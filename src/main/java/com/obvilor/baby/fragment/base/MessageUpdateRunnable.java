/*
 * Posted by updateProgressMessage to change the progress text on the UI thread; any text dialog is
 * dismissed and cleared first, and nothing happens once the fragment has detached.
 */
package com.obvilor.baby.fragment.base;

class MessageUpdateRunnable implements Runnable {
    final BaseFragment fragment;
    final String message;

    MessageUpdateRunnable(final BaseFragment fragment, final String message) {
        this.fragment = fragment;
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

        if (fragment.progressDialog != null) {
            fragment.progressDialog.setMessage(message);
        }
    }
}

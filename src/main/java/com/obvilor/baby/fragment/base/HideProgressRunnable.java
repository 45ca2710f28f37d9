/*
 * Posted to the UI thread by hideProgressDialog; it does nothing once the fragment has detached,
 * and otherwise dismisses and clears the progress dialog.
 */
package com.obvilor.baby.fragment.base;

class HideProgressRunnable implements Runnable {
    final BaseFragment fragment;

    HideProgressRunnable(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        BaseFragment.logger.logInfo("hideProgressDialog mProgressDialog is null :" + (fragment.progressDialog == null) + ", " +
                " mTextDialog is null :" + (fragment.dialog == null));

        // The text dialog is cleared too, so hiding progress also removes any message dialog.
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        fragment.dialog = null;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = null;
    }
}

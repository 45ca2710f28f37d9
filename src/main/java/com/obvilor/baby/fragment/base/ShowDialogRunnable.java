/*
 * Posted by showDialog to replace any dialog with a titled text dialog that has a single OK
 * button, on the UI thread and only while the fragment is attached.
 */
package com.obvilor.baby.fragment.base;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.view.DialogBaseView;

class ShowDialogRunnable implements Runnable {
    final BaseFragment fragment;
    final String title;
    final String message;

    ShowDialogRunnable(final BaseFragment fragment, final String title, final String message) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        BaseFragment.logger.logInfo("showDialog mProgressDialog is null :" + (fragment.progressDialog == null) + ", " +
                " mTextDialog is null :" + (fragment.dialog == null));
        // Both dialog fields are also cleared here directly before the new dialog is built, so the
        // new text dialog becomes the only one held.
        fragment.hideProgressDialog();
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        fragment.dialog = null;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = null;

        final DialogBaseView dialogBaseView = new DialogBaseView(fragment.getActivity());

        fragment.dialog = DialogUtils.createTextDialog(fragment.getActivity(),
                R.drawable.ic_settings_white, title, message, dialogBaseView);
        // DialogDismissListener closes this dialog through the runnable's fragment reference.
        dialogBaseView.setFirstButton(fragment.getString(R.string.ok), new DialogDismissListener(ShowDialogRunnable.this));

        fragment.dialog.show();
    }
}

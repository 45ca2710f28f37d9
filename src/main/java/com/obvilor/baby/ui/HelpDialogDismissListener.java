/*
 * Closes the open FAQ dialog and clears the fragment's reference, so a dialog that is already gone
 * isn't dismissed again.
 */
package com.obvilor.baby.ui;

import android.view.View;

class HelpDialogDismissListener implements View.OnClickListener {
    final HelpFragment fragment;

    HelpDialogDismissListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.faqDialog != null) {
            fragment.faqDialog.dismiss();
            fragment.faqDialog = null;
        }
    }
}

/*
 * Click listener that dismisses the given dialog when one was supplied; with a null dialog the
 * click does nothing.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.view.View;

class CategoryEditDialogDismissListener implements View.OnClickListener {
    private final CategoryEditFragment fragment;
    private final Dialog dialog;

    CategoryEditDialogDismissListener(CategoryEditFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();
    }
}

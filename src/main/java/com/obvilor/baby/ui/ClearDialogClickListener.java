package com.obvilor.baby.ui;

import android.view.View;

class ClearDialogClickListener implements View.OnClickListener {
    private final CategoryEditFragment fragment;

    ClearDialogClickListener(CategoryEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing deleteDialog after dismissing lets a later click find null and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
            fragment.deleteDialog = null;
        }
    }
}

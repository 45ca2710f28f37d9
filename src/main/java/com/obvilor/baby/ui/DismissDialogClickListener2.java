package com.obvilor.baby.ui;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final LabelEditFragment fragment;
    DismissDialogClickListener2(LabelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
            fragment.deleteDialog = null;
        }
    }
}

package com.obvilor.baby.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {
    final LabelEditFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener3(LabelEditFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

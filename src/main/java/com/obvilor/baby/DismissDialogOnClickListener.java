/*
 * Dismisses the activity's open alert dialog, if one exists, and nulls the field so later clicks
 * are no-ops.
 */
package com.obvilor.baby;

import android.view.View;

class DismissDialogOnClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialogOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
            activity.alertDialog = null;
        }
    }
}

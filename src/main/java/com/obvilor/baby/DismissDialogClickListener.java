/*
 * Dismisses the activity's current alert dialog, if any, and clears the reference so a repeated
 * click does nothing.
 */
package com.obvilor.baby;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
            activity.alertDialog = null;
        }
    }
}

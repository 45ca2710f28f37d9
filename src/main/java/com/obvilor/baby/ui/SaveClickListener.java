/*
 * Starts hiding import messages through the data manager with a callback that later shows a toast,
 * and disables the button at once.
 */
package com.obvilor.baby.ui;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final SettingsFragment outer;

    SaveClickListener(SettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.dataManager.hideImportMessages(new MergeDoneCallback(this));
        outer.importHideMsgButton.setEnabled(false);
    }
}

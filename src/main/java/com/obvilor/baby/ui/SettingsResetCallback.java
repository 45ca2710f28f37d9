package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

/**
 * Ends a settings reset: closes all dialogs, then refreshes on the UI thread.
 */
class SettingsResetCallback implements BabyDataManager.BooleanCallback {
    final ResetConfirmCallback holder;

    SettingsResetCallback(ResetConfirmCallback resetConfirmCallback) {
        this.holder = resetConfirmCallback;
    }

    @Override
    public void onResult(Boolean result) {
        // Dialogs are dismissed before the attach check so none stay open after a detach.
        holder.fragment.dialogManager.dismissAll();
        if (!(holder.fragment.isAdded())) {
            return;
        }
        holder.fragment.requireActivity().runOnUiThread(new SettingsResetTask(this));
    }
}

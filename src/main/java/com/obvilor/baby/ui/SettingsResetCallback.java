package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

/**
 * Ends a settings reset: resets the popup counters, then refreshes on the UI thread.
 */
class SettingsResetCallback implements BabyDataManager.BooleanCallback {
    final ResetConfirmCallback holder;

    SettingsResetCallback(ResetConfirmCallback resetConfirmCallback) {
        this.holder = resetConfirmCallback;
    }

    @Override
    public void onResult(Boolean result) {
        // The popup counters are reset before the attach check, so a detach does not skip it.
        holder.fragment.dialogManager.resetAll();
        if (!(holder.fragment.isAdded())) {
            return;
        }
        holder.fragment.requireActivity().runOnUiThread(new SettingsResetTask(this));
    }
}

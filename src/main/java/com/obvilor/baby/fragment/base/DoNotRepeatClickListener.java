/*
 * Do-not-repeat button handler for the export and rate prompts: it closes the fragment's dialog if
 * one is held, then asks the popup manager to disable this popup type.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

import com.obvilor.baby.analytics.PopupManager;

class DoNotRepeatClickListener implements View.OnClickListener {
    final BaseFragment fragment;
    final PopupManager.PopupType popupType;

    DoNotRepeatClickListener(final BaseFragment fragment, final PopupManager.PopupType popupType) {
        this.fragment = fragment;
        this.popupType = popupType;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();

            fragment.dialog = null;
        }

        // This runs even when no dialog is held, so the type is disabled either way.
        fragment.dialogManager.disable(popupType);
    }
}

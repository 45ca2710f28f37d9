/*
 * Builds and shows the settings dialog that reports duplicate images found during an import. It
 * offers an erase button and a missing-only button and listens for cancel. The three listeners
 * each receive this runnable and reach the fragment through its field.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.view.DialogBaseView;

class ImportDuplicatesRunnable implements Runnable {
    final SettingsFragment fragment;
    ImportDuplicatesRunnable(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void run() {
        DialogBaseView importImagesDialogView = new DialogBaseView(fragment.getActivity());
        // The dialog is stored on the fragment rather than in a local, so the listeners built
        // below can reach it later through this runnable's fragment field.
        fragment.confirmDialog = DialogUtils.createTextDialog(
                fragment.getActivity(),
                R.drawable.ic_settings_white,
                fragment.getString(R.string.settings_import_popup_result_title),
                fragment.getString(R.string.settings_import_duplicates_images),
                importImagesDialogView);
        importImagesDialogView.setFirstButton(fragment.getString(R.string.settings_import_duplicates_images_erase), new DismissClickListener(this));
        importImagesDialogView.setSecondButton(fragment.getString(R.string.settings_import_duplicates_images_missing_only), new ClearClickListener(this));
        fragment.confirmDialog.setOnCancelListener(new CancelImagesListener(this));
        // The buttons and the cancel listener are all attached before show(), so the dialog is
        // never visible without its handlers.
        fragment.confirmDialog.show();
    }
}

/*
 * Shows the fragment's progress dialog with the import result title and the image import
 * in-progress message, which ImportImagesRunnable later extends with a percentage.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.babyapp.R;

class ImportTitleRunnable implements Runnable {
    final SettingsFragment fragment;

    ImportTitleRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showProgressDialog(fragment.getString(R.string.settings_import_popup_result_title),
                fragment.getString(R.string.settings_import_popup_in_progress_images));
    }
}

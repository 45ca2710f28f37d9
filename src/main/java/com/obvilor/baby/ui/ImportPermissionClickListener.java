/*
 * Handles the import tap. Non-full versions get an upgrade dialog. Full versions call importData
 * at once when read access to external storage is granted; otherwise they request that permission
 * with request code 21.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obvilor.baby.babyapp.R;

class ImportPermissionClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ImportPermissionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // The grant state is logged before the version check, so it is logged on the upgrade path
        // too.
        SettingsFragment.logger.logInfo("checkSelfPermission granted ="
                + (ContextCompat.checkSelfPermission(fragment.requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));

        if (fragment.dataManager.isFullVersion()) {
            int permissionCheck = ContextCompat.checkSelfPermission(fragment.requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                // The fragment's own requestPermissions is used, so the result is delivered to the
                // fragment.
                fragment.requestPermissions(permissions, 21);
            } else {
                fragment.importData();
            }
        } else {
            fragment.showUpgradeDialog(fragment.getString(R.string.upgrade_dialog_message_upload));
        }
    }
}

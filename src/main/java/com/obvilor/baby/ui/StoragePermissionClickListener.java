/*
 * Exports data if write-storage permission is granted; otherwise it asks for that permission and
 * returns without exporting.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    StoragePermissionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any result other than 0, which is PERMISSION_GRANTED, counts as not granted.
        if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The code 17 identifies this request in the permission result the fragment receives.
            fragment.requestPermissions(permissions, 17);
            return;
        }
        this.fragment.exportData();
    }
}

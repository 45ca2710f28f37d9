/*
 * Starts the PDF export when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests the
 * permission through the fragment and does not export on that click.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

class WritePermissionClickListener implements View.OnClickListener {
    final ExportPdfFragment fragment;

    WritePermissionClickListener(ExportPdfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View buttonView) {
        if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Requesting through the fragment sends the result, tagged with request code 17, to
            // the fragment's onRequestPermissionsResult.
            fragment.requestPermissions(permissions, 17);
        } else {
            fragment.startExport();
        }
    }
}

package com.obvilor.baby.ui;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.view.FileChooserDialog;

import java.io.File;
import java.util.HashMap;

/**
 * Receives the backup folder chosen for an import, lists its spreadsheet and images, then loads
 * the current model so that the file can be merged into it.
 */
class ImportFileListener implements FileChooserDialog.OnFileSelectedListener {
    final SettingsFragment owner;

    ImportFileListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Cancelling leaves imagesPaths and the loaded model as they were.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onFileSelected(String path, String name) {
        SettingsFragment.logger.logInfo("import from folder {}", path);
        // The chooser can report after the fragment was detached, and getString and the dialogs
        // below need it attached.
        if (!owner.isAdded()) {
            return;
        }
        String xlsPath = null;
        // listFiles returns null when the path is not a readable directory. That case falls
        // through to the read error dialog.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the first match in listing order is used. The suffix check is case
                // sensitive, so a name ending in .XLS is not found.
                if (file.isFile() && file.getName().endsWith(".xls")) {
                    xlsPath = file.getAbsolutePath();
                    break;
                }
            }
        }
        // Image file name -> absolute path, as written by the export in baby_app_images.
        owner.imagesPaths = new HashMap<>();
        // A missing images folder leaves the map empty, not null. The map is replaced on every
        // import attempt, even one that fails below.
        File[] images = new File(path, "baby_app_images").listFiles();
        if (images != null) {
            for (File image : images) {
                if (image.isFile()) {
                    owner.imagesPaths.put(image.getName(), image.getAbsolutePath());
                }
            }
        }
        if (xlsPath == null) {
            owner.showDialog(owner.getString(R.string.settings_import_popup_result_title),
                    owner.getString(R.string.settings_import_file_error_read));
            return;
        }
        // The progress dialog stays up while the model loads. ImportResultCallback receives the
        // spreadsheet path found above.
        owner.showProgressDialog(owner.getString(R.string.settings_import_popup_result_title),
                owner.getString(R.string.settings_import_popup_in_progress));
        // The merge needs every item of the database, so the full model is loaded.
        owner.dataManager.loadFullModel(true, new ImportResultCallback(this, xlsPath));
    }
}

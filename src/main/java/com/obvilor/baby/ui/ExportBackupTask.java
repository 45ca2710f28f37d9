/*
 * Writes a backup of the full model into a new timestamped folder: an .xls workbook, plus a copy
 * of each referenced image in a subfolder. The run ends with a dialog that reports either the
 * folder path or a failure. Only a failure to write the workbook, or an exception before it is
 * written, counts as a failed export.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.analytics.ExcelConverter;
import com.obvilor.baby.model.FullModel;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.images.DateUtils;
import app.images.ImageCache;

import org.apache.poi.ss.usermodel.Workbook;

class ExportBackupTask implements Runnable {
    /**
     * Parent directory; each run creates its own subfolder inside it.
     */
    final String exportDir;
    final FullModel backupData;
    final SettingsFragment fragment;

    ExportBackupTask(SettingsFragment settingsFragment, String str, FullModel fullModel) {
        this.fragment = settingsFragment;
        this.exportDir = str;
        this.backupData = fullModel;
    }

    @Override
    public void run() {
        String timestamp = DateUtils.getTimestamp();
        // With exportDir "/d" and timestamp T, this gives "/d/Baby_app_backup_T"; the file name
        // below reuses the same T.
        String backupDir = exportDir + "/Baby_app_backup_" + timestamp;
        // Built outside the try block, so an exception here leaves run without showing the result
        // dialog.
        Workbook workbook = new ExcelConverter(fragment.getActivity()).buildWorkbook(backupData);
        // The mkdirs result is not checked; if the folder is missing, opening the output stream
        // throws and the export is reported as failed.
        new File(backupDir).mkdirs();
        String fileName = "Baby_app_file_" + timestamp + ".xls";
        File file = new File(backupDir, fileName);
        ArrayList<String> imageNames = backupData.getImagesNames();
        FileOutputStream stream = null;
        boolean success;
        try {
            stream = new FileOutputStream(file);
            workbook.write(stream);
            SettingsFragment.logger.logVerbose("Writing file : " + file.getPath());
            // An empty image list writes only the spreadsheet.
            if (imageNames.size() > 0) {
                // Copy the referenced images next to the spreadsheet; a failed image does not stop the export
                File imageDir = new File(backupDir + "/baby_app_images");
                imageDir.mkdirs();
                String imageDirPath = imageDir.getPath();
                String capturesDir = ImageCache.getCapturesDir(fragment.getActivity());
                for (String imageName : imageNames) {
                    try {
                        // No separator is added here, unlike for the output path, so the image
                        // name is appended directly to the captures directory string.
                        FileInputStream input = new FileInputStream(capturesDir + imageName);
                        FileOutputStream output = new FileOutputStream(imageDirPath + "/" + imageName);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        input.close();
                        output.flush();
                        output.close();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        SettingsFragment.logger.logWarning("copy image : " + e);
                    }
                }
            }
            // Reached once the workbook is written; any failed image copies were caught and logged
            // above and do not change this.
            success = true;
        } catch (IOException e) {
            Crashlytics.logException(e);
            SettingsFragment.logger.logWarning("Error writing " + file + " : " + e);
            success = false;
        } catch (Exception e) {
            Crashlytics.logException(e);
            SettingsFragment.logger.logWarning("Failed to save file : {}", e);
            success = false;
        } finally {
            // Closes the workbook stream whether or not the write succeeded; a failure to close is
            // logged but does not change success.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    SettingsFragment.logger.logWarning("Failed to save file : {}", e);
                }
            }
        }
        // On success, the folder path is passed as the format argument of the message.
        String message = success ? fragment.getString(R.string.settings_export_success_msg, backupDir)
                : fragment.getString(R.string.settings_export_failed_msg);
        fragment.showDialog(fragment.getString(R.string.settings_export_title), message);
    }
}

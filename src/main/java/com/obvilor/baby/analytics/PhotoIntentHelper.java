/*
 * Starts the camera to save a photo into a given file. The file is exposed through FileProvider so
 * the camera app can write to it. Launching tries the fragment first and then a chooser from the
 * activity.
 */
package com.obvilor.baby.analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import app.images.Logger;
import com.crashlytics.android.Crashlytics;

import java.io.File;

public class PhotoIntentHelper {

    private static final Logger logger = Logger.create(PhotoIntentHelper.class, false);

    public static boolean dispatchTakePicture(Activity context, Fragment fragment, File photoFile, int requestCode) {
        Intent intent = null;
        logger.logEmptyDebug();
        intent = createCaptureIntent(context, photoFile, requestCode);
        // Launching through the fragment delivers the result to its onActivityResult. A failure is
        // logged and reported to Crashlytics before the fallback runs.
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            logger.logWarning("dispatchTakePictureIntent ", e);
            Crashlytics.logException(e);
        }

        // The fallback wraps the same intent in a chooser and launches it from the activity, so
        // the result arrives there instead. A false return means both attempts threw.
        try {
            Intent chooserIntent = Intent.createChooser(intent, "");
            context.startActivityForResult(chooserIntent, requestCode);
            return true;
        } catch (Exception e) {
            logger.logWarning("dispatchTakePictureIntent second crash", e);
            Crashlytics.logException(e);
        }
        return false;
    }

    @NonNull
    public static Intent createCaptureIntent(Activity context, File photoFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String authority = "com.obvilor.baby.babyapp.contentprovider";
            logger.logInfo("authority:{}", authority);
            // getUriForFile throws when the file lies outside the paths configured for this
            // authority. The intent is then returned without EXTRA_OUTPUT, so the camera has no
            // target file.
            Uri fileUri = FileProvider.getUriForFile(context, authority, photoFile);
            logger.logInfo("BuildConfig.APPLICATION_ID:{}", "com.obvilor.baby.babyapp");
            logger.logInfo("fileUri:{}", fileUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } catch (Exception e) {
            logger.logWarning("dispatchTakePictureIntent ", e);
            Crashlytics.logException(e);
        }
        return intent;
    }
}

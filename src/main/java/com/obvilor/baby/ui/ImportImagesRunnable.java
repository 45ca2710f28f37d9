/*
 * Copies the images recorded for an import into the album, new ones first and then updated ones.
 * After each copy it reports progress as a percentage. It stores each group's size in the
 * fragment's merge result and finishes by calling showImportResult.
 */
package com.obvilor.baby.ui;

import app.images.ImageCache;

import com.obvilor.baby.babyapp.R;

class ImportImagesRunnable implements Runnable {
    final SettingsFragment fragment;

    ImportImagesRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        String message = fragment.getString(R.string.settings_import_popup_in_progress_images);
        int total = fragment.newImagesToImport.size() + fragment.updatedImagesToImport.size();
        int done = 0;
        if (fragment.newImagesToImport != null && fragment.newImagesToImport.size() > 0) {
            for (String oldPath : fragment.newImagesToImport.keySet()) {
                String newPath = fragment.newImagesToImport.get(oldPath);
                ImageCache.copyToAlbumAs(fragment.getActivity(), newPath, oldPath);
                done++;
                // The percentage uses the combined total and integer division. With 3 new images
                // and 1 updated image, the messages read 25, 50 and 75 percent, then 100 after the
                // updated copy.
                fragment.updateProgressMessage(message + " " + (done * 100 / total) + "%");
            }

            fragment.mergeResult.newImagesCount = fragment.newImagesToImport.size();
        }

        if (fragment.updatedImagesToImport != null && fragment.updatedImagesToImport.size() > 0) {
            for (String oldPath : fragment.updatedImagesToImport.keySet()) {
                String newPath = fragment.updatedImagesToImport.get(oldPath);
                ImageCache.copyToAlbumAs(fragment.getActivity(), newPath, oldPath);
                done++;
                fragment.updateProgressMessage(message + " " + (done * 100 / total) + "%");

            }

            fragment.mergeResult.updatedImagesCount = fragment.updatedImagesToImport.size();
        }

        fragment.showImportResult();
    }
}

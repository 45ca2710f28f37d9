/*
 * Copies each new directory path from the file list into the chooser's path label, which
 * getCurrentPath then reads.
 */
package com.obvilor.baby.view;

class PathTextUpdater implements FileChooserDialog.OnPathChangedListener {
    private final FileChooserDialog.FileChooserView chooserView;

    PathTextUpdater(FileChooserDialog.FileChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public void onPathChanged(String path) {
        chooserView.pathText.setText(path);
    }
}

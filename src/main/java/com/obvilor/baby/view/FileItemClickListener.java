/*
 * Handles taps in the file chooser's list. A directory entry moves the list into that directory
 * through resolvePath and navigateTo. A file entry is logged, and it is reported as path plus name
 * only when the list's mode is 1 or 3 and the chooser has a listener; in that case the chooser
 * dialog is then cancelled.
 */
package com.obvilor.baby.view;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {

    final FileChooserDialog.FileListView fileList;

    FileItemClickListener(FileChooserDialog.FileListView fileList) {
        this.fileList = fileList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        FileChooserDialog.FileListView.FileItem item = (FileChooserDialog.FileListView.FileItem) fileList.getItemAtPosition(position);
        if (item.directory) {
            fileList.navigateTo(fileList.resolvePath(item.name));
        }
        else {
            FileChooserDialog.logger.logDebug("click on file, mPath: {} , fileName: {}", fileList.path, item.name);
            if((fileList.mode == 1 || fileList.mode == 3) && fileList.chooser.listener != null) {
                fileList.chooser.listener.onFileSelected(fileList.path, item.name);
                fileList.chooser.dialog.cancel();
            }
        }
    }
}

/*
 * Records the chooser's selection in selectedPath, keeping the second argument of onFileSelected
 * and not the first, and resets it to empty on cancel.
 */
package com.obvilor.baby.view;

class SelectionRecorder implements FileChooserDialog.OnFileSelectedListener {
    private final FileChooserDialog.FileChooserView chooserView;

    SelectionRecorder(FileChooserDialog.FileChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public void onFileSelected(String path, String internalPath) {
        chooserView.selectedPath = internalPath;
    }

    @Override
    public void onCancel() {
        chooserView.selectedPath = "";
    }
}

/*
 * Passes an imported model and its name to the owning fragment, then starts the image import,
 * unless the fragment was detached first.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.worker.BabyDataManager;

class ImportResultCallback implements BabyDataManager.ResultCallback<FullModel> {
    final String name;
    final ImportFileListener parent;

    ImportResultCallback(ImportFileListener importFileListener, String str) {
        this.parent = importFileListener;
        this.name = str;
    }

    @Override
    public void onResult(FullModel model) {
        if (!this.parent.owner.isAdded()) {
            return;
        }
        // The model is imported before the image step begins.
        parent.owner.importFromFile(model, name);
        parent.owner.prepareImagesImport();
    }
}

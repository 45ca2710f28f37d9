package com.obvilor.baby.ui;

import android.view.View;

/**
 * Closes the duplicates dialog and continues the import without the updated images.
 */
class ClearClickListener implements View.OnClickListener {

    final ImportDuplicatesRunnable holder;

    ClearClickListener(ImportDuplicatesRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.fragment.confirmDialog != null) {
            holder.fragment.confirmDialog.dismiss();
            holder.fragment.confirmDialog = null;
        }
        // The updated images are cleared before importImages(), so they are not imported.
        holder.fragment.updatedImagesToImport.clear();
        holder.fragment.importImages();
    }

}

/*
 * Closes the confirmation dialog if one is open, then starts the image import with the fragment's
 * current lists.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ImportDuplicatesRunnable holder;

    DismissClickListener(ImportDuplicatesRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.fragment.confirmDialog != null) {
            holder.fragment.confirmDialog.dismiss();
            // Cleared so a later click does not dismiss the same dialog again.
            holder.fragment.confirmDialog = null;
        }
        holder.fragment.importImages();
    }
}

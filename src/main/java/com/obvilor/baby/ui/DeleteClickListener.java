/*
 * Deletes the item shown in the edit fragment, interrupting its image thread first when one is
 * set.
 */
package com.obvilor.baby.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    DeleteClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ItemEditFragment.LOG.logVerbose("delete  :" + fragment.mItem);

        if (fragment.mImageThread != null) {
            fragment.mImageThread.interrupt();
        }

        // The image name is captured before deleting so the callback can still decide whether to
        // remove that image afterwards.
        final String path = fragment.mItem.getImageName();
        fragment.dataManager.deleteItem(fragment.mItem, new DeleteImageCallbackClickListener(this, path));
    }
}

package com.obvilor.baby.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    DeleteClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ItemEditFragment.LOG.logVerbose("delete  :" + fragment.item);

        // Any image load still running is stopped first, so it cannot fill views for an item that
        // is being deleted.
        if (fragment.loadThread != null) {
            fragment.loadThread.interrupt();
        }

        // The path is captured before deletion so the callback can check whether other items still
        // use the image.
        final String path = fragment.item.getImagePath();
        fragment.dataManager.deleteItem(fragment.item, new DeleteImageCallbackClickListener(this, path));
    }
}

package com.obvilor.baby.ui;

import com.obvilor.baby.worker.BabyDataManager;

/**
 * Closes the delete dialog and leaves the deleted set's item list once the deletion reports back,
 * whatever the result.
 */
class ItemSetDeletedCallback implements BabyDataManager.BooleanCallback {
    final ItemListDeleteClickListener owner;

    ItemSetDeletedCallback(ItemListDeleteClickListener itemListDeleteClickListener) {
        owner = itemListDeleteClickListener;
    }

    @Override
    public void onResult(Boolean result) {
        // Posted on the list so the dialog and the back press run on the UI thread.
        owner.owner.recyclerView.post(() -> {
            // Dismissed even when the fragment is detached, so the dialog does not outlive it;
            // clearing the field prevents a second dismiss.
            if (owner.owner.deleteDialog != null) {
                owner.owner.deleteDialog.dismiss();
                owner.owner.deleteDialog = null;
            }
            // Only the back press needs an attached fragment, since requireActivity throws
            // otherwise.
            if (owner.owner.isAdded()) {
                owner.owner.requireActivity().onBackPressed();
            }
        });
    }
}

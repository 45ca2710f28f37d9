/*
 * Goes back from the ItemEditFragment for a VisibilityCallback, only while the fragment is still
 * added, so a detached fragment never triggers a back press.
 */
package com.obvilor.baby.ui;

class ItemStoredBackPressRunnable implements Runnable {
    final VisibilityCallback holder;

    ItemStoredBackPressRunnable(VisibilityCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.itemEditFragment.isAdded()) {
            return;
        }
        holder.itemEditFragment.requireActivity().onBackPressed();
    }
}

/*
 * Presses back on the activity through the item edit callback's fragment, unless that fragment has
 * already been detached.
 */
package com.obvilor.baby.ui;

class ItemDetailBackPressTask implements Runnable {
    final ItemEditSetCallback holder;

    ItemDetailBackPressTask(ItemEditSetCallback itemGroupLoadCallback) {
        this.holder = itemGroupLoadCallback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.requireActivity().onBackPressed();
    }
}

/*
 * On the UI thread, binds the given item group into the item edit screen and logs the milliseconds
 * since the holder's timestamp. Both steps are skipped once the fragment is detached.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;

class ItemDetailViewCreatedTask implements Runnable {
    final ItemEditSetCallback holder;
    final ItemGroup item;

    ItemDetailViewCreatedTask(ItemEditSetCallback itemGroupLoadCallback, ItemGroup result) {
        this.holder = itemGroupLoadCallback;
        this.item = result;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.bindItem(item);
        ItemEditFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis() - holder.timestamp) + " ms ");
    }
}

/*
 * Sets the host activity's title to the category's name, skipping the update once the fragment is
 * no longer added to an activity.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

class TitleUpdateRunnable implements Runnable {

    final StatsDetailCategoryCallback owner;
    final ItemCategory item;

    TitleUpdateRunnable(StatsDetailCategoryCallback owner, ItemCategory item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if(owner.fragment.isAdded()) {
            owner.fragment.requireActivity().setTitle(item.getName());
        }
    }
}

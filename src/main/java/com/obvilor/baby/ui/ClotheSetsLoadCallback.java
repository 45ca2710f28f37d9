/*
 * Receives the loaded item groups, stores them on the fragment and redraws every size view. Each
 * default month step gets a view tagged "default_<step>" with max size 0. Each category gets a
 * view tagged "id_<id>" with its own min and max sizes.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.Iterator;
import java.util.List;

class ClotheSetsLoadCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {
    final ClothesSizeFragment owner;

    ClotheSetsLoadCallback(ClothesSizeFragment clothesSizeFragment) {
        this.owner = clothesSizeFragment;
    }

    @Override
    public void onResult(List<ItemGroup> list) {
        // The result can arrive after the fragment is detached; nothing is touched then.
        if (!this.owner.isAdded()) {
            return;
        }
        owner.items = list;
        ClothesSizeFragment.log.logInfo("mClotheSets:{}", owner.items);
        // Stays false when the list is empty or every group has zero items; the first non-empty
        // group ends the scan.
        boolean hasItems = false;
        Iterator iterator = owner.items.iterator();
        while (iterator.hasNext()) {
            if (((ItemGroup) iterator.next()).getItemCount() > 0) {
                hasItems = true;
                break;
            }
        }
        // Only these default views receive hasItems. For example, step 3 builds tag "default_3"
        // and passes max 0.
        for (Integer value : MonthFormatter.getMonthSteps()) {
            int monthStep = value.intValue();
            String tag = "default_" + monthStep;
            owner.updateSizeView(monthStep, 0, tag, hasItems);
        }
        // Uses the categories as they stand when the result arrives, and always passes false for
        // them.
        for (ClotheSize size : owner.categories) {
            String tag = "id_" + size.getId();
            owner.updateSizeView(size.getMinSize(), size.getMaxSize(), tag, false);
        }
    }
}

/*
 * Copies per-type item counts into the home fragment's cache, then posts a refresh of the home
 * counts.
 */
package com.obvilor.baby.ui;

import java.util.Map;

import com.obvilor.baby.model.ItemCategory;

class CountsRunnable implements Runnable {
    final CountLoadCallback owner;
    final Map counts;
    CountsRunnable(CountLoadCallback owner, Map counts) {
        this.owner = owner;
        this.counts = counts;
    }

    @Override
    public void run() {

        if (!owner.fragment.isAdded()) {
            return;
        }

        // The map is raw, so its values are cast, and a missing type counts as zero. For example,
        // a map holding only CLOTHE=3 gives clothes 3 and objects 0.
        Integer clothes = (Integer) counts.get(ItemCategory.CategoryType.CLOTHE);
        Integer objects = (Integer) counts.get(ItemCategory.CategoryType.OBJECT);

        if (clothes == null) {
            clothes = 0;
        }

        if (objects == null) {
            objects = 0;
        }

        owner.fragment.cache.clothesCount = clothes;
        owner.fragment.cache.objectCount = objects;
        // The refresh is posted only after both cache fields are set, so it reads a matching pair.
        owner.fragment.requireActivity().runOnUiThread(new HomeCountsRefreshRunnable(this));
    }
}

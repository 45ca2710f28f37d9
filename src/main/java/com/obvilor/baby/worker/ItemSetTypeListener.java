/*
 * Row callback that adds each row's cost to a shared stats cache. Each row is keyed by category
 * type and acquisition type, both parsed by name from the row's strings.
 */
package com.obvilor.baby.worker;

import app.images.StringUtils;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.ItemCategory;

class ItemSetTypeListener implements BabyDatabase.ValueCallback {

    final CategoryStats cache;
    final BabyDatabase db;

    ItemSetTypeListener(BabyDatabase babyDatabase, CategoryStats cache) {
        this.db = babyDatabase;
        this.cache = cache;
    }

    @Override
    public void onRow(String category, String value, Float totalCost) {
        // Rows with an empty value are skipped. Otherwise both strings must match enum constant
        // names exactly, or valueOf throws IllegalArgumentException.
        if (StringUtils.isNotEmpty(value)) {
            cache.add(ItemCategory.CategoryType.valueOf(category), AcquisitionType.valueOf(value), totalCost);
        }
    }
}

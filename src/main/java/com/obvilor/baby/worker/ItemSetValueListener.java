/*
 * Row callback that adds each row's cost to a shared stats cache. Each row is keyed by the
 * category type, parsed by name, and the value, parsed as an integer.
 */
package com.obvilor.baby.worker;

import app.images.StringUtils;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.ItemCategory;

class ItemSetValueListener implements BabyDatabase.ValueCallback {

    final CategoryStats cache;
    final BabyDatabase db;

    ItemSetValueListener(BabyDatabase babyDatabase, CategoryStats cache) {
        this.db = babyDatabase;
        this.cache = cache;
    }

    @Override
    public void onRow(String category, String value, Float totalCost) {
        if (StringUtils.isNotEmpty(value)) {
            // The value must be a decimal integer such as "3", or Integer.valueOf throws
            // NumberFormatException; empty values were skipped above.
            cache.add(ItemCategory.CategoryType.valueOf(category), Integer.valueOf(value), totalCost);
        }
    }
}

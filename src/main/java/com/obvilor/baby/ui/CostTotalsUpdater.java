/*
 * Writes the clothes and objects cost totals into the stats fragment's two text views, running on
 * the UI thread.
 */
package com.obvilor.baby.ui;

import app.images.StringUtils;
import com.obvilor.baby.model.ItemCategory;

import java.util.Map;

class CostTotalsUpdater implements Runnable {
    final CostLoadCallback callback;
    final Map map;

    CostTotalsUpdater(CostLoadCallback callback, Map map) {
        this.callback = callback;
        this.map = map;
    }

    @Override
    public void run() {
        // The fragment can detach between posting and running, so attachment is checked again
        // here.
        if (!callback.fragment.isAdded()) {
            return;
        }

        Float totalClothes = (Float) map.get(ItemCategory.CategoryType.CLOTHE);
        Float totalObjects = (Float) map.get(ItemCategory.CategoryType.OBJECT);

        // A type with no entry in the map counts as zero.
        if (totalClothes == null) totalClothes = 0.0f;
        if (totalObjects == null) totalObjects = 0.0f;

        String symbol = StringUtils.getCurrencySymbol();

        // %.0f rounds to a whole number in the default locale, so 12.6 shows as 13 followed by the
        // currency symbol.
        callback.fragment.costClothesValue.setText(String.format("%.0f", totalClothes) + symbol);
        callback.fragment.costObjectsValue.setText(String.format("%.0f", totalObjects) + symbol);
    }
}

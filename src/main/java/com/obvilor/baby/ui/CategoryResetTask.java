/*
 * On the UI thread, redraws the color stats twice, first for the CLOTHE type and then with a null
 * type. Both steps are skipped once the fragment is detached.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

class CategoryResetTask implements Runnable {

    final ColorCountCallback holder;

    CategoryResetTask(ColorCountCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.updateColorStats(ItemCategory.CategoryType.CLOTHE);
        holder.fragment.updateColorStats(null);
    }
}

/*
 * Redraws the cost charts on the UI thread while the fragment is added, always for the CLOTHE type
 * first.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

class CostMonthTask implements Runnable {

    final ClothesCostByMonthCallback holder;

    CostMonthTask(ClothesCostByMonthCallback costByMonthCallback) {
        this.holder = costByMonthCallback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.updateCostCharts(ItemCategory.CategoryType.CLOTHE);
        // The null-type chart is drawn only when object cost data exists and the global monthly
        // chart has no child views yet, so it is not drawn twice.
        if (holder.fragment.objectsCostByYearData != null && holder.fragment.globalCostByMonthChart.getChildCount() == 0) {
            holder.fragment.updateCostCharts(null);
        }
    }

}

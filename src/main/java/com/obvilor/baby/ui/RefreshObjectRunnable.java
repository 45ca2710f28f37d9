package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

/**
 * Draws the objects cost chart, then the global one only if clothes data exists and it is still
 * empty.
 */
class RefreshObjectRunnable implements Runnable {

	final CostByMonthCallback owner;

	RefreshObjectRunnable(CostByMonthCallback owner) {
    this.owner = owner;
	}

	@Override
	public void run() {
		// The fragment may be detached before this runs; its views would then be gone.
		if(!owner.fragment.isAdded()) {
			return;
		}
		owner.fragment.updateCostCharts(ItemCategory.CategoryType.OBJECT);
		if(owner.fragment.clothesCostByYearData != null && owner.fragment.globalCostByMonthChart.getChildCount() == 0) {
			owner.fragment.updateCostCharts(null);
		}
	}
}

package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

/**
 * Loads object items, and all items if none were shown, so the list is not left empty.
 */
class RefreshObjectRunnable implements Runnable {

	final CostByMonthCallback owner;

	RefreshObjectRunnable(CostByMonthCallback owner) {
    this.owner = owner;
	}

	@Override
	public void run() {
		// The fragment may be detached before this runs; its views would then be gone.
		if(!owner.owner.isAdded()) {
			return;
		}
		owner.owner.loadItems(ItemCategory.CategoryType.OBJECT);
		// emptyView is checked for null but itemsContainer is not.
		if(owner.owner.emptyView != null && owner.owner.itemsContainer.getChildCount() == 0) {
      owner.owner.loadItems(null);
		}
	}
}

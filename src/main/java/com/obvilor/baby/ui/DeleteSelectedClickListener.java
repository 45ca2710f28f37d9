package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.BabyItem;

import java.util.List;

/**
 * Clears the update message of every flagged item of the list, then rebinds the list without the
 * flagged-items banner.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
	final SetHeaderDelegate owner;

	DeleteSelectedClickListener(SetHeaderDelegate owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		List<? extends BabyItem> toBeUpdatedItems = owner.adapter.itemSet != null ? owner.adapter.itemSet.getItems() : owner.adapter.items;

		for(BabyItem item : toBeUpdatedItems) {
			// Only items with a log are cleared and saved; the rest are left untouched.
			if (item.hasLog()) {
				item.clearLog();
				owner.adapter.dataManager.updateItem( item);
			}
		}

		owner.adapter.hasFlaggedItem = false;
		// The adapter is given the same list again; only the items' messages have changed.
		owner.adapter.adapter.setItems(toBeUpdatedItems);
		owner.adapter.adapter.notifyDataSetChanged();
	}
}

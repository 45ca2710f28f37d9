package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.BabyItem;

import java.util.List;

/**
 * Deletes the selected items, or all adapter items when there is no selection, then leaves
 * selection mode.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
	final SetHeaderDelegate owner;

	DeleteSelectedClickListener(SetHeaderDelegate owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		List<BabyItem> toBeUpdatedItems = owner.adapter.selection != null ? owner.adapter.selection.getSelectedItems() : owner.adapter.items;

		for(BabyItem item : toBeUpdatedItems) {
			// Only items with a log are cleared and deleted; the rest are left untouched.
			if (item.hasLog()) {
				item.clearLog();
				owner.adapter.dataManager.deleteItem( item);
			}
		}

		owner.adapter.selectionMode = false;
		// The adapter is given the same list again, so deleted items stay listed unless the data
		// manager changes it.
		owner.adapter.itemsAdapter.setItems(owner.adapter.selection != null ? owner.adapter.selection.getSelectedItems() : owner.adapter.items);
		owner.adapter.itemsAdapter.notifyDataSetChanged();
	}
}

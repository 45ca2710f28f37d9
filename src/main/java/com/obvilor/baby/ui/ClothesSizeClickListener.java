/*
 * When a view is clicked, opens the item-set list screen for clothes from a fixed minimum size.
 * The category type and that size are passed as Bundle arguments to the fragment's listener.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;

class ClothesSizeClickListener implements View.OnClickListener {

	final ClothesSizeFragment adapter;
	final int size;

	ClothesSizeClickListener(ClothesSizeFragment adapter, int size) {
		this.adapter = adapter;
		this.size = size;
	}

	@Override
	public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("item_type", ItemCategory.CategoryType.CLOTHE.toString());
        args.putInt("min_size", size);
        adapter.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, args);
	}

}

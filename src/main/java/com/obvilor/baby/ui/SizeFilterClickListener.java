/*
 * On click, opens the item-set list screen for clothes, narrowed to the clicked size's range when
 * a size is given.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemCategory;

class SizeFilterClickListener implements View.OnClickListener {

	final ClothesSizeFragment adapter;
	final ClotheSize size;

	SizeFilterClickListener(ClothesSizeFragment adapter, ClotheSize size) {
		this.adapter = adapter;
		this.size = size;
	}

	@Override
	public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("item_type", ItemCategory.CategoryType.CLOTHE.toString());
        // A null size opens the list with only the clothes type and no size bounds.
        if(size != null) {
            args.putInt("min_size", size.getMinSize());
            args.putInt("max_size", size.getMaxSize());
            // Only ids above zero are passed, so a size without a positive id filters by range
            // alone.
            if(size.getId() > 0) {
                args.putLong("size_id", size.getId());
            }
        }
        adapter.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, args);
	}

}

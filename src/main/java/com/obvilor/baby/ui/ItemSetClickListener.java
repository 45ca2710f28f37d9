package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

/**
 * Reads the holder's position at click time, not when binding, so the click follows the item even
 * after the rows shift.
 */
class ItemSetClickListener implements View.OnClickListener {

  final CategoryListFragment.CategoryAdapter.CategoryViewHolder holder;
  final CategoryListFragment.CategoryAdapter parent;

  ItemSetClickListener(CategoryListFragment.CategoryAdapter.CategoryViewHolder holder, CategoryListFragment.CategoryAdapter parent) {
    this.holder = holder;
    this.parent = parent;
  }

  @Override
  public void onClick(final View view) {
    CategoryListFragment.LOG.logInfo("itemView");

    final Bundle args = new Bundle();
    int position = holder.f();
    // The category id and item type tell the item-set list which set to show.
    args.putLong("category_id", holder.adapter.getCategory(position).getId());
    args.putString("item_type", holder.adapter.fragment.getItemType().toString());

    holder.adapter.fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, args);
  }
}

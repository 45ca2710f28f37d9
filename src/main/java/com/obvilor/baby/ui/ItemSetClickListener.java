/*
 * Opens the item-set list for the category behind a clicked row, passing that category's id and
 * the owning fragment's item type as screen arguments.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class ItemSetClickListener implements View.OnClickListener {

  final CategoryFragment.CategoryAdapter.CategoryViewHolder holder;
  final CategoryFragment.CategoryAdapter parent;

  ItemSetClickListener(CategoryFragment.CategoryAdapter.CategoryViewHolder holder, CategoryFragment.CategoryAdapter parent) {
    this.holder = holder;
    this.parent = parent;
  }

  @Override
  public void onClick(final View view) {
    CategoryFragment.LOG.logInfo("itemView");

    final Bundle args = new Bundle();
    // The holder's adapter position is read at click time, not at bind time, so the category
    // looked up matches the row as it is laid out now.
    int position = holder.getAdapterPosition();
    args.putLong("category_id", parent.getCategory(position).getId());
    args.putString("item_type", parent.fragment.getItemType().toString());

    parent.fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_SET_LIST, args);
  }
}

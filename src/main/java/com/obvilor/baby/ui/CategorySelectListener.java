/*
 * Spinner listener for the item edit screen: it maps the selected position to a category, stores
 * that category's id and refreshes the category icon.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.baby.model.ItemCategory;

class CategorySelectListener implements AdapterView.OnItemSelectedListener {

    final ItemEditFragment fragment;

    CategorySelectListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ItemEditFragment.LOG.logVerbose("mSpinnerCategory onItemSelected position :{}", position);
        // The position indexes mCategories directly, so the spinner entries must match that list
        // in count and order.
        ItemCategory category = fragment.mCategories.get(position);
        fragment.mSelectedCategoryId = category.getId();
        ItemEditFragment.LOG.logVerbose("selected mIdCategory :{}", position);
        fragment.updateCategoryIcon();
    }
    /**
     * Leaves the previously selected category id as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

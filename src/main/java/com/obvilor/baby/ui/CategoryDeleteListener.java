package com.obvilor.baby.ui;

import android.view.View;

/**
 * Deletes the owner's current category when clicked; the result goes to CategoryDeleteCallback.
 */
class CategoryDeleteListener implements View.OnClickListener {
    final CategoryEditFragment owner;

CategoryDeleteListener(CategoryEditFragment owner){this.owner=owner;}

    @Override
    public void onClick(View v) {
        CategoryEditFragment.LOG.logVerbose("delete cat  :" + owner.category);


        owner.dataManager.deleteCategory(owner.category, new CategoryDeleteCallback(this));
    }
}

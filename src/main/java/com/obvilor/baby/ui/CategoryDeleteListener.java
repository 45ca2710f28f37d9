package com.obvilor.baby.ui;

import android.view.View;

/**
 * Deletes the owner's current category when clicked; the result goes to CategoryDeletedCallback.
 */
class CategoryDeleteListener implements View.OnClickListener {
    final CategoryEditFragment owner;

CategoryDeleteListener(CategoryEditFragment owner){this.owner=owner;}

    @Override
    public void onClick(View v) {
        CategoryEditFragment.LOG.buildLogPrefix("delete cat  :" + owner.category);


        owner.dataManager.deleteCategory(owner.category, new CategoryDeletedCallback(this));
    }
}

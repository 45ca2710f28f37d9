/*
 * Dismisses the category update notice: the category log is cleared and saved with no completion
 * callback, then part or all of the notice is hidden.
 */
package com.obvilor.baby.ui;

import android.view.View;

/**
 * Clears the category update message, saves the category, then hides the update notice.
 */
class ExpandCollapseClickListener implements View.OnClickListener {
    final SetListFragment owner;

    ExpandCollapseClickListener(SetListFragment setListFragment) {
        owner = setListFragment;
    }

    @Override
    public void onClick(View v) {
        owner.category.clearLog();
        owner.dataManager.saveCategory(owner.category, null);
        // While the set-updated text is on screen, the layout stays visible for it and only the
        // category button and text are hidden.
        if (owner.categorySetUpdatedText.isShown()) {
            owner.categoryUpdatedButton.setVisibility(View.GONE);
            owner.categoryUpdatedText.setVisibility(View.GONE);
        } else {
            owner.categoryUpdatedLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Clears the edited item's log, hides the updated-model layout and writes the cleared item back
 * through the data manager.
 */
package com.obvilor.baby.ui;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    HideClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mItem.clearLog();
        fragment.mUpdatedModelLayout.setVisibility(View.GONE);
        fragment.dataManager.updateItem(fragment.mItem);
    }
}

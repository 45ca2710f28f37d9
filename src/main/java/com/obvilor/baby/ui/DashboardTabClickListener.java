package com.obvilor.baby.ui;

import android.view.View;

/**
 * Selects page 3 and refreshes content, skipping when the tab is already selected.
 */
class DashboardTabClickListener implements View.OnClickListener {
    final CategoryFragment owner;

    DashboardTabClickListener(CategoryFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.tabView.isSelected()) {
            owner.tabController.selectPage(3);
            owner.updateTabContent();
        }
    }
}

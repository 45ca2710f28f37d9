/*
 * Click handler that passes every click straight to the owning UpgradeFragment's listener as a
 * showDrawer request.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final UpgradeFragment fragment;

    ActionClickListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.showDrawer();
    }
}

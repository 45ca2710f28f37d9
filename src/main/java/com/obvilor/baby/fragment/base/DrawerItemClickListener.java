/*
 * Shared click handler for every drawer entry: it records the chosen screen from the clicked
 * view's id, then closes the drawer, whose toggle navigates once the close finishes. When the
 * fragment has no drawer layout, it navigates at once instead.
 */
package com.obvilor.baby.fragment.base;

import android.view.View;

class DrawerItemClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(final NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        NavigationDrawerFragment.logger.logEmptyVerbose();

        fragment.selectScreen(v.getId());

        if (fragment.drawerLayout != null) {
            fragment.drawerLayout.closeDrawer(fragment.containerView);
        } else {
            // no drawer to close, so navigate right away
            fragment.navigatePending();
        }
    }
}

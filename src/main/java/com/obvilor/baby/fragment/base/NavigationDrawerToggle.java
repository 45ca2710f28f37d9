/*
 * Drawer toggle that holds navigation back until the drawer has finished closing: when a close
 * completes and the fragment is still added, it navigates to the screen the drawer recorded.
 * Opening only does the default toggle work.
 */
package com.obvilor.baby.fragment.base;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    NavigationDrawerToggle(final NavigationDrawerFragment fragment, final Activity activity, final DrawerLayout drawerLayout, final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        super.onDrawerClosed(drawerView);

        // A close after the fragment has detached skips navigation and leaves the pending screen
        // in place.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.navigatePending();
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);
    }
}

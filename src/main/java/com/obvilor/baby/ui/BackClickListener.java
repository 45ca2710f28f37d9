/*
 * Click handler for an upgrade screen's back control: when the host is MainActivity it first
 * refreshes the navigation drawer, then runs the activity's back action.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.MainActivity;

class BackClickListener implements View.OnClickListener {

  final UpgradeFragment fragment;

  BackClickListener(UpgradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    if (fragment.requireActivity() instanceof MainActivity) {
      ((MainActivity)fragment.requireActivity()).refreshNavigationDrawer();
    }
    fragment.requireActivity().onBackPressed();
  }
}

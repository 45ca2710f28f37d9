package com.obvilor.baby.ui;

import android.view.View;

/**
 * Any click returns to the home screen, whichever view was clicked.
 */
class ForwardClickListener implements View.OnClickListener {

  final UpgradeFragment fragment;

  ForwardClickListener(UpgradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    fragment.listener.showHome();
  }
}

package com.obvilor.baby.ui;

import android.view.View;

/**
 * Any click starts the purchase of the generous version (the host's showHome).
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

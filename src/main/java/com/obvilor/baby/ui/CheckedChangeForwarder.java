/*
 * Writes each checked-state change of a compound button straight to the settings fragment's data
 * manager as the maternity-display flag.
 */
package com.obvilor.baby.ui;

import android.widget.CompoundButton;

class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {

  final SettingsFragment fragment;

  CheckedChangeForwarder(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    fragment.dataManager.setMaternityDisplayed(checked);
  }
}

/*
 * Clears the stored baby birthday by writing 0 through the data manager, then redraws the settings
 * screen.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

  final SettingsFragment fragment;

  ResetClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.dataManager.setBabyBirthday(0L);
    fragment.updateUi();
  }
}

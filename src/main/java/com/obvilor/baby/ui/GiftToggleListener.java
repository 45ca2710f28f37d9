/*
 * Switches an item editor's acquisition type to GIFT on click, but only when the gift control is
 * not already selected, so repeated clicks change nothing.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.AcquisitionType;

class GiftToggleListener implements View.OnClickListener {

  final ItemEditFragment fragment;

  GiftToggleListener(ItemEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if(!fragment.mAcquisitionGift.isSelected())
      fragment.updateAcquisitionSwitch(AcquisitionType.GIFT);
  }
}

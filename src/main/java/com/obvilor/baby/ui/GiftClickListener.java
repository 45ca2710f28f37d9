/*
 * Opens the loan-or-gift screen from the home fragment, passing the GIFT list type's string form
 * under the "selection" argument key to the host listener.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class GiftClickListener implements View.OnClickListener {

  final HomeFragment fragment;

  GiftClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    final Bundle args = new Bundle();
    args.putString("selection", LoanListFragment.ListType.GIFT.toString());
    fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_LOAN_OR_GIFT, args);
  }
}

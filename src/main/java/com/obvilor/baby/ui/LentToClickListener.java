/*
 * Opens the loan-or-gift screen from the home fragment, passing the LENT_TO list type's string
 * form under the "selection" argument key to the host listener.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class LentToClickListener implements View.OnClickListener {

  final HomeFragment fragment;

  LentToClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    final Bundle args = new Bundle();
    args.putString("selection", LoanListFragment.ListType.LENT_TO.toString());
    fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_LOAN_OR_GIFT, args);
  }
}

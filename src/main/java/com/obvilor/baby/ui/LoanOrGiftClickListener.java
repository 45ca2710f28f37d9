/*
 * From the home screen, opens the loan-or-gift screen with the LOAN list type passed as a string
 * under "selection".
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.fragment.base.BaseFragment;

class LoanOrGiftClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    LoanOrGiftClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("selection", LoanListFragment.ListType.LOAN.toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_LOAN_OR_GIFT, bundle);
    }
}

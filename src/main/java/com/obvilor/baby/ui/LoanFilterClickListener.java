/*
 * Switches the edited item's acquisition type to loan when tapped, doing nothing if the loan
 * control is already selected.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.AcquisitionType;

class LoanFilterClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    LoanFilterClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mAcquisitionLoan.isSelected()) {
            fragment.updateAcquisitionSwitch(AcquisitionType.LOAN);
        }
    }
}

/*
 * Switches the edited item's acquisition type to purchase when tapped, unless the purchase control
 * is already selected.
 */
package com.obvilor.baby.ui;

import android.view.View;

import com.obvilor.baby.model.AcquisitionType;

class PurchaseClickListener implements View.OnClickListener {
    final ItemEditFragment fragment;

    PurchaseClickListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mAquisitionPurchase.isSelected()) {
            fragment.updateAcquisitionSwitch(AcquisitionType.PURCHASE);
        }
    }
}

/*
 * Maps each AcquisitionType ordinal to a case number: 1 for purchase, 2 for loan and 3 for gift,
 * with every other slot left at 0.
 */
package com.obvilor.baby.view;

import com.obvilor.baby.model.AcquisitionType;

class TransactionTypeSwitchMap {
    static final int[] map = new int[AcquisitionType.values().length];

    static {
        // If the enum lacks a constant, NoSuchFieldError is raised and caught, leaving that slot
        // at 0 instead of failing class loading.
        try {
            map[AcquisitionType.PURCHASE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AcquisitionType.LOAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AcquisitionType.GIFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}

package com.obvilor.baby.view;

import com.obvilor.baby.model.TypeTransactionEnum;

class TransactionTypeSwitchMap {
    /**
     * Maps each enum ordinal to a fixed case number. Constants not listed stay 0.
     */
    static final int[] map = new int[TypeTransactionEnum.values().length];

    static {
        // If a constant no longer exists, NoSuchFieldError is swallowed so the other entries still
        // load.
        try {
            map[TypeTransactionEnum.PURCHASE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TypeTransactionEnum.LOAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TypeTransactionEnum.GIFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}

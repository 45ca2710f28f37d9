package com.obvilor.baby.analytics;

import com.obvilor.baby.worker.BabyDatabase;

import java.util.Comparator;

/**
 * Orders entries by sizeExtra parsed as an integer. A null entry or sizeExtra sorts first, and two
 * such entries compare as equal. Text that does not parse throws NumberFormatException.
 */
final class IdComparator implements Comparator<BabyDatabase.ClotheCostByAge> {
    @Override
    public int compare(BabyDatabase.ClotheCostByAge clotheCostByAge, BabyDatabase.ClotheCostByAge t1) {
        if (clotheCostByAge == null || clotheCostByAge.sizeExtra == null) {
            return (t1 == null || t1.sizeExtra == null) ? 0 : -1;
        }
        if (t1 == null || t1.sizeExtra == null) {
            return 1;
        }

        int one = Integer.valueOf(clotheCostByAge.sizeExtra);
        int two = Integer.valueOf(t1.sizeExtra);
        if (one < two) {
            return -1;
        } else if (one > two) {
            return 1;
        }
        return 0;
    }
};

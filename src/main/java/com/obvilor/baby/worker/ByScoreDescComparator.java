package com.obvilor.baby.worker;

import java.util.Comparator;

/** Highest total cost first, then A-Z */
final class ByScoreDescComparator implements Comparator<BabyDatabase.CategoryTotal> {
    @Override
    public int compare(BabyDatabase.CategoryTotal lhs, BabyDatabase.CategoryTotal rhs) {
        // The cost difference is cast to int, so gaps under 1 count as equal: 5.7 vs 5.2 gives 0
        // and falls through to the name order.
        int n = (int) (rhs.totalCost - lhs.totalCost);
        if (n == 0) {
            return lhs.catName.compareTo(rhs.catName);
        } else {
            return n;
        }
    }
}

/*
 * Sorts category stats by total cost, highest first, and breaks ties by category name in ascending
 * order.
 */
package com.obvilor.baby.worker;

import java.util.Comparator;

/** Highest total cost first, then A-Z */
final class ByScoreDescComparator implements Comparator<BabyDatabase.CategoryStats> {
    @Override
    public int compare(BabyDatabase.CategoryStats lhs, BabyDatabase.CategoryStats rhs) {
        // The arguments are swapped so a higher cost sorts first, e.g. 12.5 comes before 3.0.
        int n = Float.compare(rhs.totalCost, lhs.totalCost);
        if (n == 0) {
            return lhs.catName.compareTo(rhs.catName);
        } else {
            return n;
        }
    }
}

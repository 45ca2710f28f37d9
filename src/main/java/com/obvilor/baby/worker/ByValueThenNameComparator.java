/*
 * Sorts category stats by the catalog position of their icons, and breaks ties by category name in
 * ascending order.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.DefaultCatalog;

import java.util.Comparator;

/** Catalog order first, then A-Z */
final class ByValueThenNameComparator implements Comparator<BabyDatabase.CategoryStats> {
    @Override
    public int compare(BabyDatabase.CategoryStats lhs, BabyDatabase.CategoryStats rhs) {
        int n = DefaultCatalog.compareCatalogOrder(lhs.icon, rhs.icon);
        if (n == 0) {
            // Tied catalog positions fall back to case-sensitive String ordering of the names.
            return lhs.catName.compareTo(rhs.catName);
        } else {
            return n;
        }
    }
}

package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory.CategoryType;

import java.util.Comparator;

/**
 * Orders color names by their stat value for one category, with higher values first.
 */
class StatValueComparator implements Comparator<String> {
    final StatsFragment owner;

    final CategoryType type;

    StatValueComparator(StatsFragment fragment, CategoryType type1) {
        owner = fragment;
        type = type1;
    }

    @Override
    public int compare(String color1, String color2) {
        Float v1 = owner.colorStats.getValue(type, color1);
        Float v2 = owner.colorStats.getValue(type, color2);
       // Larger values sort earlier; equal values are ordered by name so that none is dropped.
       int c = Float.compare(v2, v1);
       return c != 0 ? c : color1.compareTo(color2);
    }
}

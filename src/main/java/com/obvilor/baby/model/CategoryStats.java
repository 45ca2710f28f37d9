/*
 * Collects float values per parent key, keeping one map per category type plus a running total per
 * parent across all types. add fills both maps. getValue and getKeys read the map for the given
 * type, or the totals when the type is null, which is how getTotal works.
 */
package com.obvilor.baby.model;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CategoryStats<T> {

    // values per category type, keyed by parent
    private Map<ItemCategory.CategoryType, Map<T, Float>> valuesByType = new HashMap<>();

    // summed values per parent, across all category types
    private Map<T, Float> totals = new HashMap<>();

    /**
     * A null category updates only the total, and a null value still creates a total of 0 for the
     * parent. The per-type entry is replaced on each call while the total accumulates: add(A, p,
     * 2f) then add(B, p, 3f) gives a total of 5.
     */
    public void add(ItemCategory.CategoryType category, T parent, Float value) {
        if (category != null) {
            Map<T, Float> sub = valuesByType.get(category);
            if (sub == null) {
                sub = new HashMap<>();
            }
            sub.put(parent, value);
            valuesByType.put(category, sub);
        }
        Float levelTotal = totals.get(parent);
        if (levelTotal == null) {
            levelTotal = 0f;
        }
        if (value != null) {
            levelTotal += value;
        }
        totals.put(parent, levelTotal);
    }

    @Override
    public String toString() {
        return "StatsWrapper{" +
                "map=" + valuesByType +
                ", totalMap=" + totals +
                '}';
    }

    @Nullable
    public Float getTotal(T level) {
        return getValue(null, level);
    }

    @Nullable
    public Float getValue(ItemCategory.CategoryType category, T level) {
        if (category == null) {
            return totals.get(level);
        } else {
            Map<T, Float> sub = valuesByType.get(category);
            if (sub != null) {
                return sub.get(level);
            }
        }
        return null;
    }

    /**
     * Returns the key set of the chosen map, or null when nothing was ever added under that type.
     */
    public Set<T> getKeys(ItemCategory.CategoryType category) {
        if (category == null) {
            return totals.keySet();
        } else {
            Map<T, Float> sub = valuesByType.get(category);
            if (sub != null) {
                return sub.keySet();
            }
        }
        return null;
    }

}

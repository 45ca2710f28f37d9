/*
 * Shows the clothes and objects counts from a category-keyed map on the stats screen. It gives
 * each stats button its listener only when that count is positive.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;

import java.util.Map;

/**
 * worker for UI update
 */
class CountsUpdater implements Runnable
{
    final StatsCountByTypeCallback outer;
    /**
     * Raw map keyed by ItemCategory.CategoryType with Integer values; a missing key counts as
     * zero.
     */
    final Map counts;

    CountsUpdater(StatsCountByTypeCallback outer, Map countByType)
    {
        super();
        this.outer = outer;
        this.counts = countByType;
    }

    @Override
    public void run()
    {
        if (!outer.outer.isAdded())
        {
            return;
        }
        Integer countClothes = (Integer) counts
                .get(ItemCategory.CategoryType.CLOTHE);
        Integer countObjects = (Integer) counts
                .get(ItemCategory.CategoryType.OBJECT);
        if (countClothes == null)
        {
            countClothes = 0;
        }
        if (countObjects == null)
        {
            countObjects = 0;
        }
        outer.outer.countClothesValue.setText(String.format("%d", countClothes));
        outer.outer.countObjectsValue.setText(String.format("%d", countObjects));

        // A zero count clears the listener so the button does nothing. For example, 4 clothes and
        // 0 objects leave only the clothes button active.
        if (countClothes > 0)
        {
            outer.outer.goClothesStatsButton
                    .setOnClickListener(new StatsClickListener(this));

        }
        else
        {
            outer.outer.goClothesStatsButton.setOnClickListener(null);
        }
        if (countObjects > 0)
        {
            outer.outer.goObjectsStatsButton
                    .setOnClickListener(new StatsDetailClickListener(this));
        }
        else
        {
            outer.outer.goObjectsStatsButton.setOnClickListener(null);
        }
    }
}

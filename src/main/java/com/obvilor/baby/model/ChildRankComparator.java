/*
 * Default ordering for groups, exposed as ItemGroup.BY_RANK_THEN_NAME and used by sortByPriority.
 * Two ClotheSet instances compare by minimum size in months, then by category name. Any other pair
 * goes to compareRank, which puts clothes sets before other groups and otherwise compares category
 * names.
 */
package com.obvilor.baby.model;

import java.util.Comparator;

final class ChildRankComparator implements Comparator<ItemGroup> {

        @Override
        public int compare(ItemGroup item1, ItemGroup item2) {
            int result;
            if (item1 instanceof ClotheSet && item2 instanceof ClotheSet) {
                /*
                    Universal sorting key: min size, then nameCategory, ignore max size: for clothes.
                 */
                final int min_size1 = ((ClotheSet) item1).getMinSizeMonths(), min_size2 = ((ClotheSet) item2).getMinSizeMonths();
                if (min_size1 < min_size2) {
                    result = -1;
                } else if (min_size1 == min_size2){
                    // Equal min sizes fall back to a case-sensitive category comparison, so 'Body'
                    // sorts before 'body'; max size is ignored.
                    result = item1.getNameCategory().compareTo(item2.getNameCategory());
                } else if (min_size1 > min_size2) {
                    result = 1;
                } else {
                    result = item1.compareRank(item2);
                }
            } else {
                // put clothes first, then compare by nameCategory
                result = item1.compareRank(item2);
            }
            return result;
        }
    }

/*
 * Alternative group ordering, exposed as ItemGroup.BY_NAME_THEN_RANK. Two ClotheSet instances
 * compare by case-sensitive category name first and minimum size in months second, the reverse key
 * order of ChildRankComparator. Any other pair uses compareRank, which puts clothes sets first and
 * then compares category names.
 */
package com.obvilor.baby.model;

import java.util.Comparator;

final class NameRankComparator implements Comparator<ItemGroup> {

        @Override
        public int compare(ItemGroup item1, ItemGroup item2) {
            /*
                Sorting key for clothes: nameCategory, then minSize.
             */
            int result;
            if (item1 instanceof ClotheSet && item2 instanceof ClotheSet) {
                final int min_size1 = ((ClotheSet) item1).getMinSizeMonths(), min_size2 = ((ClotheSet) item2).getMinSizeMonths();
                result = item1.getNameCategory().compareTo(item2.getNameCategory());
                // A nonzero category comparison is kept as the result; the size checks below only
                // break ties.
                if (result != 0) {
                } else if (min_size1 < min_size2) {
                    result = -1;
                } else if (min_size1 == min_size2){
                    // Equal category and min size compare equal, and max size is never consulted.
                    result = 0;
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

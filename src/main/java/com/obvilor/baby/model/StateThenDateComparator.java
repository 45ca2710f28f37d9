package com.obvilor.baby.model;

import java.util.Comparator;

    /**
     * Orders items by state, then by creation date.
     */
    final class StateThenDateComparator implements Comparator<BabyItem> {

        @Override
        public int compare(BabyItem item1, BabyItem item2) {
            int result = compareState(item1, item2);
            if (result == 0) {
                // Compare created dates if states are identical (the most recent one is below)
                result = Long.compare(item2.getCreatedAt() - item1.getCreatedAt(), 0);
            }
            return result;
        }

        private static int compareState(BabyItem item1, BabyItem item2) {
            // Delegates so this comparator shares the state ranking used by ItemSortComparator.
            return BabyItem.compareState(item1, item2);
        }
    }

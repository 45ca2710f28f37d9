/*
 * Tie-breaker comparator (BabyItem.DETAIL_ORDER) that only separates two ClotheItem instances. It
 * compares the min size, then the max size in months read from each item's metadata JSON, then the
 * measures; any other pair compares equal. Every call logs its result together with both items.
 */
package com.obvilor.baby.model;

import java.util.Comparator;

/**
 * Orders clothes items by size, then by measures.
 */
final class ItemDetailComparator implements Comparator<BabyItem> {

    @Override
    public int compare(BabyItem item1, BabyItem item2) {
        int result = 0;

        // If both are clothes
        if (item1 instanceof ClotheItem && item2 instanceof ClotheItem) {
            // compare sizes
            int min_size1, min_size2;
            // A missing key or empty metadata reads as 0, so items without sizes sort before sized
            // ones.
            min_size1 = item1.getMetadata().optInt(ClotheSet.MIN_SIZE_MONTHS_KEY, 0);
            min_size2 = item2.getMetadata().optInt(ClotheSet.MIN_SIZE_MONTHS_KEY, 0);
            if (min_size1 < min_size2) {
                result = -1;
            } else if (min_size1 > min_size2) {
                result = 1;
            } else {
                int size1, size2;
                size1 = item1.getMetadata().optInt(ClotheSet.MAX_SIZE_MONTHS_KEY, 0);
                size2 = item2.getMetadata().optInt(ClotheSet.MAX_SIZE_MONTHS_KEY, 0);
                result = Integer.compare(size1, size2);
            }
            if (result == 0) {
                // compare measures
                float measure1, measure2;
                measure1 = ((ClotheItem) item1).getMeasures();
                measure2 = ((ClotheItem) item2).getMeasures();
                // The sign of the float difference gives -1, 0 or 1.
                float diff = measure1 - measure2;
                result = (diff < 0) ? -1 : ((diff == 0) ? 0 : 1);
            }
        }

        BabyItem.LOG.logInfo("return {} ({},{})", result, item1, item2);
        return result;
    }

}

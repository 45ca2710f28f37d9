/*
 * Orders label-item links by item id, then by label id, each computed as right minus left.
 */
package com.obvilor.baby.model;

import java.util.Comparator;

final class LabelItemPairComparator implements Comparator<LabelItemPair> {
    @Override
    public int compare(LabelItemPair left, LabelItemPair right) {
        // Computes right minus left. With left item 3 and right item 7 the result is 4, which is
        // positive, so item 7 sorts before item 3.
        int compare = (int) (right.getItemId() - left.getItemId());
        if (compare==0) compare = (int) (right.getLabelId() -  left.getLabelId());
        return compare;
     }
}

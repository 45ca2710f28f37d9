/*
 * Tests whether two item lists hold the same items in any order. It matches entries by id, then
 * compares the fields that decide how an item is displayed. Each exit logs the result and the
 * elapsed time.
 */
package com.obvilor.baby.analytics;

import app.images.Logger;
import app.images.StringUtils;
import com.obvilor.baby.model.BabyItem;

import java.util.List;

public class EntryListComparator {

    private static final Logger logger = Logger.create(EntryListComparator.class, false);

    public static boolean equalLists(List<BabyItem> one, List<BabyItem> two) {
        long start = System.currentTimeMillis();
        boolean returned;
        if ((one == null && two != null)
                || (one != null && two == null)) {
            returned = false;
        } else {
            // Past the first check, both lists are null or both are non-null, so one.isEmpty() is
            // only reached with non-null lists.
            if ((one == null && two == null)
                    || (one.isEmpty() && two.isEmpty())) {
                returned = true;
                logger.logInfo("return {} done in {}ms ({}, {})", returned, System.currentTimeMillis() - start, one, two);
                return returned;
            }

            if (one.size() != two.size()) {
                returned = false;
                logger.logInfo("return {} done in {}ms ({}, {})", returned, System.currentTimeMillis() - start, one, two);
                return returned;
            }
            // Each entry of one must find an entry of two with the same id whose fields agree. The
            // first entry that fails this ends the method with false.
            for (BabyItem entryOne : one) {
                boolean found = false;
                // only the first entry with the same id is compared
                for (BabyItem entryTwo : two) {
                    if (entryOne.getId() == entryTwo.getId()) {
                        found = sameEntry(entryOne, entryTwo);
                        break;
                    }
                }
                if (!found) {
                    returned = false;
                    logger.logInfo("return {} done in {}ms ({}, {})", returned, System.currentTimeMillis() - start, one, two);
                    return returned;
                }
            }
            returned = true;
        }
        logger.logInfo("return {} done in {}ms ({}, {})", returned, System.currentTimeMillis() - start, one, two);
        return returned;
    }

    private static boolean sameEntry(BabyItem entryOne, BabyItem entryTwo) {
        long start = System.currentTimeMillis();
        boolean returned;
        // Image name and state must always match. Only when the first item has no image do color,
        // name and count matter too. Two items sharing image a.jpg and state but with different
        // names still count as the same.
        if (!StringUtils.areEqual(entryOne.getImageName(), entryTwo.getImageName()) ||
                entryOne.getState() != entryTwo.getState() ||
                (StringUtils.isEmpty(entryOne.getImageName())
                        && (!StringUtils.areEqual(entryOne.getColor(), entryTwo.getColor())
                        || !StringUtils.areEqual(entryOne.getName(), entryTwo.getName())
                        || entryOne.getCount() != entryTwo.getCount()))
                ) {
            returned = false;
        } else {
            returned = true;
        }
        logger.logInfo("return {} done in {}ms ({}, {})", returned, System.currentTimeMillis() - start, entryOne, entryTwo);
        return returned;
    }
}

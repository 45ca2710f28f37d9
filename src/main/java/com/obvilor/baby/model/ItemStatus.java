/*
 * Statuses an item group can hold; DefaultCatalog assigns only WAIT and URGENT.
 */
package com.obvilor.baby.model;

public enum ItemStatus {
    ALL_NEED,
    URGENT,
    ON_LIST,
    WAIT,
    DONE

    ;
}

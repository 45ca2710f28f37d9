package com.obvilor.baby.model;

/**
 * Enumerates the possible types of acquisition.
 *
 */
public enum AcquisitionType {
    /**
     * Declaration order matters if anything relies on ordinal() or compareTo(), since PURCHASE is
     * also the default acquisition type.
     */
    PURCHASE, // bought
    LOAN, // loaned
    GIFT; // offered
}

/*
 * Orders labels by ascending id, using the difference of their ids cast to int as the result.
 */
package com.obvilor.baby.ui;

import java.util.Comparator;

import com.obvilor.baby.model.Label;

class SetTimeComparator implements Comparator<Label> {

	final SetLoadCallback owner;

    SetTimeComparator(SetLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Label q1, Label q2) {
        return (int)(q1.getId() - q2.getId());
    }
}

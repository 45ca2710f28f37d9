/*
 * Receives label statistics from the data manager and stores them on the labels fragment. It
 * builds the fragment's label list sorted by id, then refreshes the views on the UI thread.
 */
package com.obvilor.baby.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.worker.BabyDataManager;

class SetLoadCallback implements BabyDataManager.ResultCallback<CategoryStats<Label>>{

    final LabelsFragment fragment;
    
    final long startTime;

    SetLoadCallback(LabelsFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(CategoryStats<Label> result) {
        // A null result or a detached fragment leaves the fragment's previous state unchanged.
        if(fragment.isAdded() && result != null) {
            LabelsFragment.log.logVerbose("count : " + " " + result);
            fragment.valuation = result;

            SetTimeComparator comparator = new SetTimeComparator(this);

            fragment.labels = new ArrayList<Label>();
            Set<Label> keys = fragment.valuation.getKeys(null);
            // With no keys the list stays empty, but the views are still refreshed.
            if(keys != null) {
                fragment.labels.addAll(keys);
                Collections.sort(fragment.labels, comparator);
            }
            fragment.requireActivity().runOnUiThread(new ViewCreatedRunnable(this));
        }
    }

}

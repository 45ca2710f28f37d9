/*
 * Handles a tap on the labels list: stores the first visible row in the fragment's arguments, then
 * opens the selection screen for a label row or the label edit screen for any position past the
 * labels.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.Label;

class LabelItemClickListener implements AdapterView.OnItemClickListener {

    final LabelsFragment fragment;

    LabelItemClickListener(LabelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LabelsFragment.log.logVerbose("onItemClick position :  " + position);

        Bundle b = fragment.getArguments();
        // A fragment created without arguments gets a fresh bundle attached here, so the saved
        // list position has somewhere to live.
        if (b == null) {
            b = new Bundle();
            fragment.setArguments(b);
        }

        b.putInt("save_position_labels", fragment.listView.getFirstVisiblePosition());

        // Positions at or beyond labels.size(), e.g. position 3 with three labels, take the label
        // edit branch.
        if (position < fragment.labels.size()) {
            Label label = fragment.labels.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("label_id", label);

            fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_SELECTION, bundle);
        } else {
            fragment.listener.showScreen(BaseFragment.Screen.SCREEN_LABEL_EDIT);
        }
    }
}

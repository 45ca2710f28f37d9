/*
 * Shows a short toast saying import messages were hidden, reaching the settings fragment through
 * the callback chain; it returns silently if that fragment is no longer added.
 */
package com.obvilor.baby.ui;

import android.widget.Toast;

import com.obvilor.baby.babyapp.R;

class MergeDoneToastRunnable implements Runnable {
    final MergeDoneCallback owner;

    MergeDoneToastRunnable(MergeDoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.outer.outer.isAdded()) {
            return;
        }
        Toast.makeText(owner.outer.outer.getActivity(), owner.outer.outer.getString(R.string.settings_export_merge_text_hide_done),
                Toast.LENGTH_SHORT).show();
    }
}

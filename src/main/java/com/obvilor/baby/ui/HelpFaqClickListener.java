/*
 * Opens the FAQ dialog using importFaqView's id, which showFaqDialog maps to the import question
 * and answer.
 */
package com.obvilor.baby.ui;

import android.view.View;

class HelpFaqClickListener implements View.OnClickListener {
    final HelpFragment fragment;

    HelpFaqClickListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFaqDialog(fragment.importFaqView.getId());
    }
}

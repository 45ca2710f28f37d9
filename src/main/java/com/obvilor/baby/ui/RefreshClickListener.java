/*
 * On click, shows the FAQ dialog for the local storage entry, identified by that view's id.
 */
package com.obvilor.baby.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HelpFragment fragment;

    RefreshClickListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFaqDialog(fragment.localStorageFaqView.getId());
    }

}

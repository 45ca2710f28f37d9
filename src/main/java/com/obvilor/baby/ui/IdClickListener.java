/*
 * Click handler that opens the HelpFragment FAQ dialog for the export FAQ view's id, whichever
 * view was actually clicked.
 */
package com.obvilor.baby.ui;

import android.view.View;

class IdClickListener implements View.OnClickListener {
    final HelpFragment owner;

    IdClickListener(HelpFragment helpFragment) {
        owner = helpFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showFaqDialog(owner.exportFaqView.getId());
    }
}

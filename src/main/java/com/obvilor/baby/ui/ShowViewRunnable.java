/*
 * Makes the given view visible when run, unless the fragment has been detached by then.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final ClothesSizeFragment owner;
    final View view;

    ShowViewRunnable(ClothesSizeFragment clothesSizeFragment, View view2) {
        this.owner = clothesSizeFragment;
        this.view = view2;
    }

    @Override
    public void run() {
        if (!this.owner.isAdded()) {
            return;
        }
        this.view.setVisibility(View.VISIBLE);
    }
}

/*
 * Click handler that forwards every click to the intro activity's onBackPressed, so the view acts
 * as a back button.
 */
package com.obvilor.baby;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final IntroActivity activity;

    BackClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

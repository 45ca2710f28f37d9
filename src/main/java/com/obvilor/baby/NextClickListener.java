/*
 * Advances the intro activity's view pager by one page on each click, reading and setting the
 * activity's pager directly.
 */
package com.obvilor.baby;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final IntroActivity activity;

    NextClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
    }
}

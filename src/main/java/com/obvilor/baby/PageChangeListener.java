/*
 * Keeps the intro pager's indicator and buttons in step with the selected page, moving the
 * indicator on each selection and swapping which of the next and done buttons is visible.
 */
package com.obvilor.baby;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final IntroActivity activity;

    PageChangeListener(IntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Example: with pageCount 3, position 2 hides next and shows done, while positions 0 and 1
     * show next and hide done.
     */
    @Override
    public void onPageSelected(int position) {
        IntroActivity.logger.logInfo("position {} ", position);
        activity.setCurrentIndicator(position);

        // Show the next button, or the finish button on the last page
        if (position == activity.pageCount - 1) {
            // last page
            activity.nextButton.setVisibility(View.GONE);
            activity.doneButton.setVisibility(View.VISIBLE);
        } else {
            // still pages are left
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.doneButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}

/*
 * Runs a paged introduction screen. A pager shows one fragment per intro page type, and a row of
 * dot images marks the current page. A page transformer fades each page's title and description as
 * the page slides. onCreate wires the adapter, transformer, page-change listener and the next/done
 * buttons, then builds the dots. pageCount sizes both the adapter and the dot row, and creating
 * the screen records in the injected data manager that the intro has been shown.
 */
package com.obvilor.baby;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.images.Logger;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.ui.IntroFragment;
import com.obvilor.baby.worker.BabyDataManager;
import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class IntroActivity extends OroraActivity {

    static final Logger logger = Logger.create(IntroActivity.class, false);
    @InjectView(R.id.intro_viewpager)
    ViewPager viewPager;
    @InjectView(R.id.indicator_container)
    ViewGroup indicatorContainer;
    @InjectView(R.id.intro_next)
    View nextButton;
    @InjectView(R.id.intro_done)
    View doneButton;
    @Inject
    protected BabyDataManager preferences;
    /**
     * Read once when the activity is constructed. The adapter and the dot loop both rely on it, so
     * the page-type list must keep this size afterwards.
     */
    int pageCount = IntroFragment.getPageTypes().size();
    private ArrayList<ImageView> indicatorDots = new ArrayList<ImageView>();
    /**
     * Starts at -1 so that the first call with index 0 counts as a change and paints the dots.
     */
    private int currentPage = -1;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    /**
     * Repaints the dots only when the index changes: green for curIndex and grey for every other
     * page. indicatorDots must already hold pageCount entries, or get(i) throws.
     */
    public void setCurrentIndicator(int curIndex) {
        if (currentPage != curIndex) {
            currentPage = curIndex;
            for (int i = 0; i < pageCount; i++) {
                int res;
                if (i == curIndex) {
                    res = R.drawable.indicator_dot_green;
                } else {
                    res = R.drawable.indicator_dot_grey;
                }

                Drawable resDrawable = ContextCompat.getDrawable(this, res);
                indicatorDots.get(i).setImageDrawable(resDrawable);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        viewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));
        viewPager.setPageTransformer(false, new FadePageTransformer());
        viewPager.addOnPageChangeListener(pageChangeListener);

        doneButton.setOnClickListener(new BackClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));

        // Adds one grey dot per page to the container in page order, so dot i matches page i.
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(this);
            int res = R.drawable.indicator_dot_grey;
            Drawable resDrawable = ContextCompat.getDrawable(this, res);
            dot.setImageDrawable(resDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            indicatorContainer.addView(dot, layoutParams);
            indicatorDots.add(dot);
        }
        // Must run after the dots exist. Because currentPage is still -1, this call paints dot 0
        // green.
        setCurrentIndicator(0);

        // The intro is marked as shown as soon as the screen is created, before any button is
        // tapped.
        preferences.setIntroShown(true);
    }

    public class IntroPagerAdapter extends FragmentPagerAdapter {
        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Each pager position maps to the page type at the same index of the page-type list.
            return IntroFragment.showPromptDialog(IntroFragment.getPageTypes().get(position));
        }
    }

    public class FadePageTransformer implements ViewPager.PageTransformer {

        AccelerateInterpolator fadeInterpolator = new AccelerateInterpolator(0.99f);
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

        /**
         * Mixes each channel linearly: ratio 1 gives color1 and ratio 0 gives color2. For example,
         * red values 200 and 100 at ratio 0.25 give 200*0.25 + 100*0.75 = 125. Alpha is not
         * carried over, so the result is always opaque.
         */
        private int blendColors(int color1, int color2, float ratio) {
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
        }

        /**
         * Cycles green, purple, blue, orange by index modulo 4. In Java, a negative index such as
         * -1 gives -1 % 4 = -1, which falls to the default branch, green.
         */
        private int getPageColor(int curPageIndex) {
            int curPageColor;
            switch (curPageIndex % 4) {
                case 1:
                    curPageColor = R.color.purple;
                    break;
                case 2:
                    curPageColor = R.color.blue;
                    break;
                case 3:
                    curPageColor = R.color.orange;
                    break;
                case 0:
                default:
                    curPageColor = R.color.green;
                    break;
            }
            return DialogUtils.getColor(IntroActivity.this, curPageColor);
        }

        /**
         * Returns the page type's position in the list, matched by identity, or the list size if
         * the type is absent.
         */
        private int indexOfPage(IntroFragment.IntroPage pageType) {
            int curPageIndex = 0;
            for (IntroFragment.IntroPage curPageType : IntroFragment.getPageTypes()) {
                if (curPageType == pageType) {
                    return curPageIndex;
                }
                curPageIndex++;
            }
            return curPageIndex;
        }

        @Override
        public void transformPage(View view, float position) {
            // Each page view's tag must hold its IntroPageViews; any other tag object throws
            // ClassCastException here.
            IntroFragment.IntroPageViews views = ((IntroFragment.IntroPageViews) view.getTag());

            int curPageIndex = indexOfPage(views.page);
            // Blends the colors of neighbouring pages within one page of the current position; the result is not used
            if (position <= 1 && position >= -1 && position > 0) {
                blendColors(getPageColor(curPageIndex - 1), getPageColor(curPageIndex), position);
            }

            int pageWidth = view.getWidth();
            float positionOffset = Math.abs(position);

            // position is the page's offset from the centre in page widths. At 1 or beyond, on
            // either side, the page is fully off-screen, so its text is hidden.
            if (position <= -1.0f || position >= 1.0f) {
                // Page is not visible
                views.title.setAlpha(0.0f);
                views.description.setAlpha(0.0f);
            } else if( position == 0 ){
                // Page is selected
            } else  {
                // Page is being transitioned
                float alphaOverride = fadeInterpolator.getInterpolation(1 - positionOffset);
                // Alpha is the accelerate curve of 1 - |position|, roughly x^1.98 for factor 0.99.
                // At position 0.5, alpha is about 0.25, so the text fades well before the page
                // leaves.
                views.title.setAlpha(alphaOverride);
                views.description.setAlpha(alphaOverride);
            }

            // Saves the raw offset on the page's view holder.
            views.offset = position;
        }


    }
}

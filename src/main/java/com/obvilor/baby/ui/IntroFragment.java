/*
 * Shows one intro page: a title, a description and a page-specific layout, all chosen by the
 * IntroPage whose name is stored in the "page" argument. showPromptDialog builds the fragment for
 * a page, and getPageTypes lists the four pages in a fixed order. onViewCreated resolves the page,
 * fills the text views and inflates the matching layout into the container. The root view is then
 * tagged with an IntroPageViews holder, so code holding the view can reach its page and parts.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.images.Logger;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class IntroFragment extends BaseFragment {

    public final static String TAG = "Ba";

    private static final Logger LOG = Logger.create(IntroFragment.class, false);

    @InjectView(R.id.intro_title)
    TextView titleView;

    @InjectView(R.id.intro_description)
    TextView descriptionView;

    @InjectView(R.id.intro_layout)
    FrameLayout layoutContainer;

    /**
     * Only builds the fragment with the page name in its arguments; showing it is left to the
     * caller.
     */
    public static IntroFragment showPromptDialog(IntroPage page) {
        LOG.logInfo("page :" + page);
        IntroFragment f = new IntroFragment();
        final Bundle arguments = new Bundle();
        // Stored as the enum name so getPageType can turn it back into a constant with valueOf.
        arguments.putString("page", page.toString());

        f.setArguments(arguments);
        return f;
    }

    private int getDescriptionRes(IntroPage page) {
        // The default label shares the CATEGORIES branch so the switch always returns a resource.
        switch (page) {
            case CATEGORIES:
            default:
                return R.string.intro_categories_desc;
            case EDIT_ITEM:
                return R.string.intro_edit_item_desc;
            case NEEDS:
                return R.string.intro_needs_desc;
            case STATISTICS:
                return R.string.intro_statistics_desc;
        }
    }

    private int getTitleRes(IntroPage page) {
        switch (page) {
            case CATEGORIES:
            default:
                return R.string.intro_categories_title;
            case EDIT_ITEM:
                return R.string.intro_edit_item_title;
            case NEEDS:
                return R.string.intro_needs_title;
            case STATISTICS:
                return R.string.intro_statistics_title;
        }
    }

    /**
     * Builds a new list on each call, in the order CATEGORIES, EDIT_ITEM, NEEDS, STATISTICS.
     */
    public static ArrayList<IntroPage> getPageTypes() {
        ArrayList<IntroPage> pages = new ArrayList<>();
        pages.add(IntroPage.CATEGORIES);
        pages.add(IntroPage.EDIT_ITEM);
        pages.add(IntroPage.NEEDS);
        pages.add(IntroPage.STATISTICS);
        return pages;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    public IntroPage getPageType() {
        IntroPage defaultPage = IntroPage.CATEGORIES;
        // With no arguments or no "page" key the result is CATEGORIES. A string that names no
        // constant makes valueOf throw IllegalArgumentException.
        if (getArguments() != null) {
            defaultPage = IntroPage.valueOf(getArguments().getString("page", IntroPage.CATEGORIES.toString()));
        }
        return defaultPage;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntroPage page = getPageType();
        LOG.logInfo("page :" + page);
        titleView.setText(getTitleRes(page));
        descriptionView.setText(getDescriptionRes(page));
        // Clears earlier content so a recreated view doesn't stack a second layout.
        layoutContainer.removeAllViews();
        // attachToRoot true adds the inflated page layout straight into the container.
        LayoutInflater.from(view.getContext()).inflate(getLayoutRes(page), layoutContainer, true);

        view.setTag(new IntroPageViews(getPageType(), titleView, descriptionView, layoutContainer));
    }

    private int getLayoutRes(IntroPage page) {
        switch (page) {
            case CATEGORIES:
            default:
                return R.layout.intro_categories_layout;
            case EDIT_ITEM:
                return R.layout.intro_item_edit_layout;
            case NEEDS:
                return R.layout.intro_needs_layout;
            case STATISTICS:
                return R.layout.intro_statistics_layout;
        }
    }

    public enum IntroPage {CATEGORIES, EDIT_ITEM, NEEDS, STATISTICS}

    /**
     * An inner, non-static class, so each holder keeps a reference to its fragment. offset starts
     * at 0 and nothing here changes it.
     */
    public class IntroPageViews {
        public IntroPage page;
        public TextView title;
        public TextView description;
        public FrameLayout layout;
        public float offset = 0f;

        IntroPageViews(IntroPage page, TextView title, TextView description, FrameLayout layout) {
            this.page = page;
            this.title = title;
            this.description = description;
            this.layout = layout;
        }
    }
}

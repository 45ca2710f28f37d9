/*
 * Lets the user pick one of six item sort orders. Each option view is tagged with its sort id,
 * from 1 to 6, and is marked selected when that id equals the data manager's current sorting.
 * Tapping an option moves the selection, stores that option's id through applySort and goes back.
 * The cancel button stores the id of the selected view and goes back. The fragment and its
 * listeners share selectedView.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.images.Logger;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;

import roboguice.inject.InjectView;

/**
 * Fragment for choosing the item sorting.
 */
public class SortFragment extends BaseFragment {

    /**
     * Fragment Tag identifier.
     */
    public static final String TAG = "_e";

    static final Logger log = Logger.create(SortFragment.class, false);

    @InjectView(R.id.sort_categories)
    View categoriesView;

    @InjectView(R.id.sort_date)
    View dateView;

    @InjectView(R.id.sort_name)
    View nameView;

    @InjectView(R.id.sort_size)
    View sizeView;

    @InjectView(R.id.sort_price_up)
    View priceUpView;

    @InjectView(R.id.sort_price_down)
    View priceDownView;

    @InjectView(R.id.sort_cancel_btn)
    TextView cancelButton;

    /**
     * Set by bindSortOption only for the option whose id equals the current sorting. It is
     * dereferenced by applySort and SortOptionClickListener, so the stored sorting must be one of
     * the bound ids.
     */
    View selectedView;

    /**
     * Snapshot of the current sorting, taken in onViewCreated before the options are bound.
     */
    private int sortType;

    public static String getFragmentTag() {
        return TAG;
    }

    final void applySort() {
        // The tag holds the Integer set in bindSortOption; the cast unboxes it into the sort id.
        dataManager.setCurrentSorting((int) selectedView.getTag());
    }

    @Override
    public String getScreenName() {
        return getFragmentTag();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sort, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.sort_title_fragment);

        // Read before binding, because bindSortOption compares each option's id against it.
        sortType = dataManager.getCurrentSorting();
        // bind items, each view is tagged with its sort id
        bindSortOption(categoriesView, 1);
        bindSortOption(dateView, 2);
        bindSortOption(nameView, 3);
        bindSortOption(sizeView, 4);
        bindSortOption(priceUpView, 5);
        bindSortOption(priceDownView, 6);
        // bind buttons
        cancelButton.setOnClickListener(new SortDoneClickListener(this));
    }

    /**
     * Instance Method for fragment.
     *
     * @param args Arguments for the new fragment instance
     * @return Instance for fragment
     */
    public static SortFragment newInstance(Bundle args) {
        log.logInfo(
                "bundle= {} ", args);
        SortFragment fragment = new SortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void bindSortOption(View sortView, int sortId) {
        // Marks this option selected if its id is the current one, stores the id in the view's tag
        // for applySort, and installs a click listener that shares this fragment.
        if (sortType == sortId) {
            selectedView = sortView;
        }
        sortView.setSelected(sortType == sortId);
        sortView.setTag(sortId);
        sortView.setOnClickListener(new SortOptionClickListener(this));
    }
}

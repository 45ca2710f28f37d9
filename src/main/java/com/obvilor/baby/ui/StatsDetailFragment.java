/*
 * Statistics screen that shows cost rows either per category or per age span, depending on its
 * arguments. onCreate reads type, category id and size from the bundle, and onViewCreated uses
 * them to pick one of three data manager requests. addCostRows and addRows rebuild the container
 * from a loaded stats list, giving each row a tag and click listener so a tap can drill down
 * further. SizeLineClickListener calls hasFilter to choose which screen follows an age-row tap.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvilor.baby.analytics.StatisticsViews;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.worker.BabyDatabase;

import app.images.Logger;

import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class StatsDetailFragment extends BaseFragment {

    /**
     * Used both as the fragment tag and as the screen name.
     */
    public static final String TAG = "Pf";
    static final Logger LOG = Logger.create(StatsDetailFragment.class, false);

    /**
     * -1 means no category; onViewCreated and hasFilter treat only values >= 0 as set.
     */
    int categoryId = -1;
    /**
     * Age-span size from the arguments, -1 when absent; a non-negative value selects the per-size
     * clothes stats.
     */
    int size = -1;
    /**
     * Stays null unless the "type" argument holds a non-empty CategoryType name.
     */
    CategoryType type = null;
    /**
     * Passed to every header and row so they render in the same cost or count mode.
     */
    StatisticsViews.StatisticsMode displayMode;

    @InjectView(R.id.stats_detail_container)
    LinearLayout mContainer;

    public StatsDetailFragment() {
    }

    public static StatsDetailFragment newInstance(Bundle bundle) {
        StatsDetailFragment fragment = new StatsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation starts in cost mode; the mode is not read from the arguments.
        displayMode = StatisticsViews.StatisticsMode.COST;

        if (getArguments() != null) {
            String status = getArguments().getString("type");

            if (!TextUtils.isEmpty(status)) {
                // Enum.valueOf throws IllegalArgumentException when the string is not a
                // CategoryType constant name.
                type = CategoryType.valueOf(status);
            }

            // Missing keys default to -1, which later checks read as no filter.
            categoryId = getArguments().getInt("cat_id", -1);
            size = getArguments().getInt("size", -1);
        }
        LOG.logInfo("mType:{}, mCategoryId:{}, mSize:{}", type, categoryId, size);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats_detail_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Branch order sets priority: OBJECT type wins over size, and size wins over category id.
        // For example, type OBJECT with size 3 still requests object stats, passing -1 as the size
        // argument.
        if ((type != null) && type == CategoryType.OBJECT) {
            requireActivity().setTitle(R.string.statistics_cost_objects_title);
            dataManager.getCategoryStats(CategoryType.OBJECT, -1, new ListLoadCallback(this));
        } else if (size >= 0) {
            requireActivity().setTitle(MonthFormatter.formatAgeSpan(mContainer.getContext(), size, null));
            dataManager.getCategoryStats(CategoryType.CLOTHE, size, new ListLoadCallback(this));
        } else {
            // The category is only loaded for a non-negative id; the title is set here only when
            // there is no id.
            if (categoryId >= 0) {
                dataManager.loadCategory(categoryId, new StatsDetailCategoryCallback(this));
            } else {
                requireActivity().setTitle(R.string.statistics_detail_by_age);
            }
            // Runs in both sub-cases, so the cost-by-age request gets -1 when no category was
            // given.
            dataManager.getClotheCostByAge(categoryId, new ClothesCostCallback(this));
        }
    }

    public static String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /* Generate one view per category */
    void addCostRows(List<BabyDatabase.CategoryStats> costs) {
        View row;
        // An empty list returns before clearing, so rows already in the container stay.
        if (costs.isEmpty()) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());
        // Removing old rows first makes each reload replace the contents instead of appending to
        // them.
        mContainer.removeAllViews();
        mContainer.addView(StatisticsViews.createCategoryHeader(inflater, mContainer, new CostCountToggleListener(this), displayMode));
        // The largest total cost becomes the reference for each row's percentage: totals 50 and
        // 200 give 25 and 100.
        float totalMax = 0;
        for (BabyDatabase.CategoryStats categoryStats : costs) {
            if (categoryStats.totalCost > totalMax) {
                totalMax = categoryStats.totalCost;
            }
        }
        for (BabyDatabase.CategoryStats categoryStats : costs) {
            LOG.logInfo("" + categoryStats);
            // Average per purchase is totalCost / purchaseCount; the percentage is truncated to
            // int, e.g. 100 * 33 / 200 = 16.5 becomes 16.
            row = StatisticsViews.createCategoryItem(mContainer, inflater, categoryStats.catName, categoryStats.icon, categoryStats.totalCost,
                    categoryStats.totalCost / categoryStats.purchaseCount, categoryStats.count, (int) (100 * categoryStats.totalCost / totalMax),
                    displayMode);
            // The row tag holds the category id for the row's click listener.
            row.setTag(Integer.valueOf(categoryStats.catId));
            row.setOnClickListener(new CategoryClickListener(this));
        }
    }

    /* Generate one view per age span */
    void addRows(List<BabyDatabase.ClotheCostByAge> costs) {
        LOG.logInfo("");
        // Null or empty input returns before clearing, leaving the container untouched.
        if (costs == null || costs.isEmpty()) {
            return;
        }
        View row;
        final LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());
        mContainer.removeAllViews();
        // Sorts the caller's list in place, so the caller also sees the new order.
        Collections.sort(costs, StatisticsViews.orderComparator);
        mContainer.addView(StatisticsViews.createCategoryHeader(inflater, mContainer, new CostCountSwitchListener(this), displayMode));
        float totalMax = 0;
        for (BabyDatabase.ClotheCostByAge categoryStats : costs) {
            if (categoryStats.totalCost > totalMax) {
                totalMax = categoryStats.totalCost;
            }
        }
        for (BabyDatabase.ClotheCostByAge categoryStats : costs) {
            LOG.logInfo("" + categoryStats);
            // The age label comes from formatting sizeExtra as an age span, and a null is passed
            // in the icon position; the cost and percentage math match addCostRows.
            row = StatisticsViews.createCategoryItem(mContainer, inflater, MonthFormatter.formatAgeSpan(mContainer.getContext(), Integer.valueOf(categoryStats.sizeExtra), null), null, categoryStats.totalCost,
                    categoryStats.totalCost / categoryStats.purchaseCount, categoryStats.count, (int) (100 * categoryStats.totalCost / totalMax), displayMode);
            // SizeLineClickListener casts this tag back to Integer, so it must remain an Integer.
            row.setTag(Integer.valueOf(categoryStats.sizeExtra));
            row.setOnClickListener(new SizeLineClickListener(this));
        }
    }

    /**
     * True when either filter is set, e.g. categoryId -1 with size 6 gives true, and both at -1
     * give false.
     */
    public boolean hasFilter() {
        LOG.logInfo("mCategoryId:{}, mSize:{}, return {}", categoryId, size, categoryId >= 0 || size >= 0);
        return categoryId >= 0 || size >= 0;
    }
}

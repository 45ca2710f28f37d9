/*
 * Shows clothing cost statistics in two tabs, one by category type and one by age span.
 * onViewCreated starts both data requests through dataManager with callbacks, wires the two tab
 * buttons and shows the type tab. populateTypeStats and populateAgeStats each fill their container
 * with a header and one clickable row per entry. Each row's bar is scaled against the highest
 * total cost in its list. selectTab switches which container is visible, and empty age data hides
 * the tab buttons and clicks the type button.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.analytics.StatisticsViews;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.worker.BabyDatabase;

import app.images.Logger;

import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class StatsClothesFragment extends BaseFragment {
    public static final String TAG = "kf";

    static final Logger LOG = Logger.create(StatsClothesFragment.class, false);

    public static String getFragmentTag() {
        return TAG;
    }

    @InjectView(R.id.stat_clothes_by_type)
    View byTypeButton;

    @InjectView(R.id.stat_clothes_by_age)
    View byAgeButton;
    @InjectView(R.id.stat_clothes_btns)
    View buttonsView;
    @InjectView(R.id.stat_clothes_btns_sep)
    View separatorView;

    @InjectView(R.id.stat_clothes_par_type_container)
    LinearLayout byTypeContainer;

    @InjectView(R.id.stat_clothes_par_age_container)
    LinearLayout byAgeContainer;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.statistics_cost_clothes_title);

        dataManager.getCategoryStats(ItemCategory.CategoryType.CLOTHE, -1, new CostListCallback(this));
        dataManager.getClotheCostByAge(-1, new ClothesCostByAgeCallback(this));


        byTypeButton.setOnClickListener(new StatsTileClickListener(this));
        byAgeButton.setOnClickListener(new StatsSummaryClickListener(this));

        // The type tab is shown first, before either request has delivered data.
        selectTab(byTypeButton);
    }

    /**
     * An empty list returns at once, leaving any earlier rows in place; otherwise the container is
     * rebuilt from a header and one row per category.
     */
    void populateTypeStats(List<BabyDatabase.CategoryStats> cats) {
        if (cats.isEmpty()) {
            return;
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(byTypeContainer.getContext());
        byTypeContainer.removeAllViews();
        byTypeContainer.addView(StatisticsViews.createCategoryHeader(layoutInflater, byTypeContainer, new NoOpClickListener(this), null));

        // The highest total sets the 100% bar width for every row.
        float highestAmount = 0;
        for (BabyDatabase.CategoryStats cat : cats) {
            if (cat.totalCost > highestAmount) {
                highestAmount = cat.totalCost;
            }
        }

        for (final BabyDatabase.CategoryStats cat : cats) {
            LOG.logInfo("" + cat);

            // The average is totalCost divided by purchaseCount, and the bar percent is truncated.
            // For example, totals of 50 and 200 give bars of 25 and 100.
            final View topRowItem = StatisticsViews.createCategoryItem(byTypeContainer, layoutInflater, cat.catName, cat.icon, cat.totalCost, cat.totalCost / cat.purchaseCount, cat.count, (int) (100 * (cat.totalCost) / highestAmount), null);
            // The row carries its category id as its tag for the row click listener.
            topRowItem.setTag(cat.catId);
            topRowItem.setOnClickListener(new StatsClothesRowClickListener(this));
        }
    }

    /**
     * Clears the age container on every call, so null or empty data leaves it empty.
     */
    void populateAgeStats(List<BabyDatabase.ClotheCostByAge> costs) {
        LOG.logInfo("");
        byAgeContainer.removeAllViews();

        if (costs != null && !costs.isEmpty()) {
            // a data card is available, show buttons
            buttonsView.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);

            final LayoutInflater layoutInflater = LayoutInflater.from(buttonsView.getContext());

            // Sorts the passed list in place.
            Collections.sort(costs, StatisticsViews.orderComparator);
            byAgeContainer.addView(StatisticsViews.createCategoryHeader(layoutInflater, byAgeContainer, new EmptyClickListener(this), null));

            float highestAmount = 0;
            for (BabyDatabase.ClotheCostByAge tmp : costs) {
                if (tmp.totalCost > highestAmount) {
                    highestAmount = tmp.totalCost;
                }
            }

            for (final BabyDatabase.ClotheCostByAge cost : costs) {
                LOG.logInfo("" + cost);

                // sizeExtra is converted to an Integer both for the age label and for the row tag
                // read by the size click listener.
                final View topRowItem = StatisticsViews.createCategoryItem(byAgeContainer, layoutInflater, MonthFormatter.formatAgeSpan(buttonsView.getContext(), Integer.valueOf(cost.sizeExtra), null), null, cost.totalCost, cost.totalCost / cost.purchaseCount, cost.count, (int) (100 * (cost.totalCost) / highestAmount), null);
                topRowItem.setTag(Integer.valueOf(cost.sizeExtra));
                topRowItem.setOnClickListener(new SizeDetailClickListener(this));
            }
        }
      else
        {
            // With no age data the tab buttons and separator are hidden, and the type button's
            // click listener is triggered.
            buttonsView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);

            // empty data cards, select categories
            byTypeButton.performClick();

        }
    }

    /**
     * Deselects both tabs and then selects the given view; any view other than byTypeButton shows
     * the age container.
     */
    void selectTab(View listener) {
        LOG.logInfo("" + listener);

        // update selectors
        byTypeButton.setSelected(false);
        byAgeButton.setSelected(false);

        listener.setSelected(true);

        // display proper card
        if (byTypeButton.isSelected()) {
            byTypeContainer.setVisibility(View.VISIBLE);
            byAgeContainer.setVisibility(View.GONE);
        } else {
            byTypeContainer.setVisibility(View.GONE);
            byAgeContainer.setVisibility(View.VISIBLE);
        }

    }

}

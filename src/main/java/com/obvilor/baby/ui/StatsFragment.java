/*
 * Shows the statistics screen: item counts and costs, acquisition, gender and color breakdowns,
 * and cost-by-year and cost-by-month bar charts for clothes, objects and both together.
 * onViewCreated starts seven data requests, each with a callback built with this fragment, and
 * loaded data lands in the package-private fields. updateCostCharts derives yearly totals from
 * monthly data, merging clothes and objects month by month for the global view, draws the year
 * chart and then calls drawCostByMonth for the matching month chart. The progress bar and color
 * methods turn raw values into truncated whole percentages and relative bar heights.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.view.VerticalBarsChart;
import com.obvilor.baby.worker.BabyDatabase;

import app.images.DateUtils;
import app.images.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import roboguice.inject.InjectView;

public class StatsFragment extends BaseFragment {

    public static final String TAG;

    static final Logger LOGGER;

    static {
        TAG = "Cf";
        LOGGER = Logger.create(StatsFragment.class, false);
    }

    /**
     * Values per category and acquisition type; updateProgressBars reads it for both CLOTHE and
     * OBJECT, and while it is null the acquisition bars are left untouched.
     */
    CategoryStats clothesStats;

    /**
     * Values per category and gender; only the CLOTHE entries are read, in updateGenderStats.
     */
    CategoryStats clothesGenderStats;

    /**
     * Values per category and color name, also read by StatValueComparator to order the colors.
     */
    CategoryStats colorStats;

    /**
     * This and the views below are filled by RoboGuice view injection from the layout inflated in
     * onCreateView.
     */
    @InjectView(R.id.statistics_go_clothes_stats_btn)
    View goClothesStatsButton;

    @InjectView(R.id.statistics_count_clothes_value)
    TextView countClothesValue;

    @InjectView(R.id.statistics_cost_clothes_value)
    TextView costClothesValue;

    @InjectView(R.id.statistics_clothes_purchased_percent_text)
    TextView clothesPurchasedPercentText;

    @InjectView(R.id.statistics_clothes_purchased_progressbar)
    ProgressBar clothesPurchasedProgressBar;

    @InjectView(R.id.statistics_clothes_gift_percent_text)
    TextView clothesGiftPercentText;

    @InjectView(R.id.statistics_clothes_acquisition_gift_progressbar)
    ProgressBar clothesAcquisitionGiftProgressBar;

    @InjectView(R.id.statistics_clothes_loan_percent_text)
    TextView clothesLoanPercentText;

    @InjectView(R.id.statistics_clothes_acquisition_loan_progressbar)
    ProgressBar clothesAcquisitionLoanProgressBar;

    @InjectView(R.id.statistics_clothes_girl_percent_text)
    TextView clothesGirlPercentText;

    @InjectView(R.id.statistics_clothes_girl_progressbar)
    ProgressBar clothesGirlProgressBar;

    @InjectView(R.id.statistics_clothes_boy_percent_text)
    TextView clothesBoyPercentText;

    @InjectView(R.id.statistics_clothes_boy_progressbar)
    ProgressBar clothesBoyProgressBar;

    @InjectView(R.id.statistics_clothes_genre_neutral_percent_text)
    TextView clothesNeutralPercentText;

    @InjectView(R.id.statistics_clothes_genre_neutral_progressbar)
    ProgressBar clothesNeutralProgressBar;

    @InjectView(R.id.statistics_clothes_cost_by_year)
    VerticalBarsChart clothesCostByYearChart;

    @InjectView(R.id.statistics_clothes_cost_by_month)
    VerticalBarsChart clothesCostByMonthChart;

    @InjectView(R.id.statistics_clothes_cost_no_data)
    View clothesCostNoData;

    @InjectView(R.id.statistics_go_objects_stats_btn)
    View goObjectsStatsButton;

    @InjectView(R.id.statistics_count_objects_value)
    TextView countObjectsValue;

    @InjectView(R.id.statistics_cost_objects_value)
    TextView costObjectsValue;

    @InjectView(R.id.statistics_objects_purchased_percent_text)
    TextView objectsPurchasedPercentText;

    @InjectView(R.id.statistics_objects_purchased_progressbar)
    ProgressBar objectsPurchasedProgressBar;

    @InjectView(R.id.statistics_objects_gift_percent_text)
    TextView objectsGiftPercentText;

    @InjectView(R.id.statistics_objects_acquisition_gift_progressbar)
    ProgressBar objectsAcquisitionGiftProgressBar;

    @InjectView(R.id.statistics_objects_loan_percent_text)
    TextView objectsLoanPercentText;

    @InjectView(R.id.statistics_objects_acquisition_loan_progressbar)
    ProgressBar objectsAcquisitionLoanProgressBar;

    @InjectView(R.id.statistics_global_cost_by_year)
    VerticalBarsChart globalCostByYearChart;

    @InjectView(R.id.statistics_global_cost_by_month)
    VerticalBarsChart globalCostByMonthChart;

    @InjectView(R.id.statistics_global_cost_no_data)
    View globalCostNoData;

    @InjectView(R.id.statistics_objects_cost_by_year)
    VerticalBarsChart objectsCostByYearChart;

    @InjectView(R.id.statistics_objects_cost_by_month)
    VerticalBarsChart objectsCostByMonthChart;

    @InjectView(R.id.statistics_objects_cost_no_data)
    View objectsCostNoData;

    @InjectView(R.id.statistics_global_colors)
    VerticalBarsChart globalColorsChart;

    @InjectView(R.id.statistics_clothes_colors)
    VerticalBarsChart clothesColorsChart;

    @InjectView(R.id.statistics_global_colors_no_data)
    View globalColorsNoData;

    @InjectView(R.id.statistics_clothes_colors_no_data)
    View clothesColorsNoData;

    private CategoryType selectedCategory = null;
    /**
     * Rebuilt on each global updateCostCharts call and then read by drawCostByMonth, whose null
     * check covers the time before the first global call.
     */
    private ArrayList<BabyDatabase.DateStats> globalCostData = null;
    /**
     * Yearly entries are appended in place by updateCostCharts, so this list must be non-null
     * before clothes charts are drawn from any monthly data.
     */
    ArrayList<BabyDatabase.DateStats> clothesCostByYearData = null;
    ArrayList<BabyDatabase.DateStats> objectsCostByYearData = null;
    /**
     * Recreated empty together with globalCostData on every global update, so yearly totals do not
     * carry over between calls.
     */
    private ArrayList<BabyDatabase.DateStats> globalCostByYearData = null;

    /**
     * Monthly cost stats per category, expected in ascending date order; the global merge takes
     * element 0 as the earliest month and both must be set before a global update, since size() is
     * called on each.
     */
    List<BabyDatabase.DateStats> clothesCostData;
    List<BabyDatabase.DateStats> objectsCostData;

    /**
     * Returns the same constant as getScreenName, so the fragment tag and the screen name stay
     * identical.
     */
    public static String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stats, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.menu_stats);

        // Starts the loads for cost totals, counts by type, acquisition, gender and color stats,
        // then monthly costs for clothes and for objects, each with a callback that holds this
        // fragment.
        dataManager.getCostTotals(new CostLoadCallback(this));
        dataManager.getCountByType(new StatsCountByTypeCallback(this));
        dataManager.getAcquisitionStats(new StatsAcquisitionCountCallback(this));
        dataManager.getGenderStats(new GenderCountCallback(this));
        dataManager.getColorStats(new ColorCountCallback(this));

        dataManager.getCostByMonth(CategoryType.CLOTHE, new ClothesCostByMonthCallback(this));
        dataManager.getCostByMonth(CategoryType.OBJECT, new CostByMonthCallback(this));
    }

    /**
     * CLOTHE and OBJECT pick their own data and charts; null or any other value selects the global
     * view, whose monthly series is built here first.
     */
    final void updateCostCharts(@Nullable CategoryType category) {
        List<BabyDatabase.DateStats> costByMonth;
        ArrayList<BabyDatabase.DateStats> costByYear;
        VerticalBarsChart costByYearChart;
        if (category == CategoryType.CLOTHE) {
            costByMonth = clothesCostData;
            costByYear = clothesCostByYearData;
            costByYearChart = clothesCostByYearChart;
        } else if (category == CategoryType.OBJECT) {
            costByMonth = objectsCostData;
            costByYear = objectsCostByYearData;
            costByYearChart = objectsCostByYearChart;
        } else {
            // Global view: recreate both global lists, then merge the two monthly series into one
            // entry per calendar month.
            globalCostData = new ArrayList<>();
            globalCostByYearData = new ArrayList<>();
            // Starts from the earlier of the two first stamps; 0 stands for no data yet, which is
            // why it is tested before comparing, e.g. objects from March and clothes from January
            // start the merge in January.
            long firstStamp=0;
            if (objectsCostData.size() > 0) {
                firstStamp=objectsCostData.get(0).stamp;
            }
            if (clothesCostData.size() > 0 && (firstStamp == 0 || clothesCostData.get(0).stamp < firstStamp)) {
                firstStamp = clothesCostData.get(0).stamp;
            }
            // Steps one month at a time up to the current time, adding an entry even for months
            // without data; with neither list holding data the start stays 0 and the loop is
            // skipped, leaving the global lists empty.
            while (firstStamp > 0 && firstStamp < System.currentTimeMillis()) {
                // Each merged month starts at zero cost and count, then the clothes and objects
                // entries of the same year and month are added in.
                BabyDatabase.DateStats timeStat = new BabyDatabase.DateStats(firstStamp,0,0);
                globalCostData.add(timeStat);
                BabyDatabase.DateStats clotheStat = findStatForMonth(firstStamp, clothesCostData);
                if (clotheStat != null) {
                    timeStat.cost += clotheStat.cost;
                    timeStat.count += clotheStat.count;
                }
                BabyDatabase.DateStats objectStat = findStatForMonth(firstStamp, objectsCostData);
                if (objectStat != null) {
                    timeStat.cost += objectStat.cost;
                    timeStat.count += objectStat.count;
                }
                firstStamp = DateUtils.addOneMonth(firstStamp);
            }
            costByMonth = globalCostData;
            costByYear = globalCostByYearData;
            costByYearChart = globalCostByYearChart;
        }

        // calculate grand total
        float total = 0;
        // Months become years by consecutive runs: a new year entry starts whenever the year
        // changes, stamped with that year's first listed month, and the finished entry is
        // appended; e.g. Nov 2022 cost 50, Jan 2023 cost 30 and Mar 2023 cost 20 give 2022: 50,
        // 2023: 50 and a total of 100.
        BabyDatabase.DateStats statByYear = null;
        for (BabyDatabase.DateStats dataByMonth : costByMonth) {
            LOGGER.logInfo("dataByMonth {}", dataByMonth);
            total += dataByMonth.cost;
            if (statByYear == null
                    || DateUtils.getYear(statByYear.stamp) != DateUtils.getYear(dataByMonth.stamp)) {
                if (statByYear != null) {
                    LOGGER.logInfo("create new TimeHelper.getMonth(statByYear.stamp) {}, TimeHelper.getMonth(dataByMonth.stamp) {}",
                            DateUtils.getMonth(statByYear.stamp),
                            DateUtils.getMonth(dataByMonth.stamp));
                    costByYear.add(statByYear);
                }
                statByYear = new BabyDatabase.DateStats(dataByMonth.stamp, 0, 0);
            }
            statByYear.count += dataByMonth.count;
            statByYear.cost += dataByMonth.cost;
        }
        // Appends the last year, which the loop never closes.
        if (statByYear != null) {
            costByYear.add(statByYear);
        }

        // The first pass finds the largest yearly share of the total in whole percent; when every
        // cost is 0, 0/0 gives NaN and the int cast turns it into 0.
        int biggerPercent = 0;
        for (BabyDatabase.DateStats dataByYear : costByYear) {
            int percent = (int) (dataByYear.cost * 100.0F / total);
            if (percent > biggerPercent) {
                biggerPercent = percent;
            }
        }
        LOGGER.logInfo("biggerPercent {}", biggerPercent);
        for (BabyDatabase.DateStats dataByYear : costByYear) {
            int percent = (int) (dataByYear.cost * 100.0F / total);
            LOGGER.logInfo("dataByYear {} : {}%", dataByYear, percent);
            // Rescales so the largest year fills the chart: shares of 25 and 75 percent become 33
            // and 100; with biggerPercent 0 the raw shares are kept.
            if (biggerPercent > 0) {
                percent = (percent * 100) / biggerPercent;
            }
            // The value label is empty for costs under 1, otherwise the cost truncated to an int;
            // the axis label is the year.
            costByYearChart.addBar(percent,
                    "" + (dataByYear.cost < 1 ? "" : (int) dataByYear.cost),
                    "" + DateUtils.getYear(dataByYear.stamp));
        }
        drawCostByMonth(category);

    }

    /**
     * Linear search for the first entry in the same year and month as the given stamp; returns
     * null when none matches.
     */
    private BabyDatabase.DateStats findStatForMonth(long year,
                                     List<BabyDatabase.DateStats> data) {
        for (BabyDatabase.DateStats dateStats : data) {
            if (DateUtils.getYear(year) == DateUtils.getYear(dateStats.stamp)
                    && DateUtils.getMonth(year) == DateUtils.getMonth(dateStats.stamp)) {
                return dateStats;
            }
        }
        return null;
    }

    /**
     * Uses the same category choice as updateCostCharts; a null or empty list hides the chart and
     * shows the no-data view instead.
     */
    private void drawCostByMonth(CategoryType category) {
        VerticalBarsChart costByMonthChart;
        List<BabyDatabase.DateStats> data;
        View nodata;
        if (category == CategoryType.CLOTHE) {
            costByMonthChart = clothesCostByMonthChart;
            data = clothesCostData;
            nodata = clothesCostNoData;
        } else if (category == CategoryType.OBJECT) {
            costByMonthChart = objectsCostByMonthChart;
            data = objectsCostData;
            nodata = objectsCostNoData;
        } else {
            costByMonthChart = globalCostByMonthChart;
            data = globalCostData;
            nodata = globalCostNoData;
            LOGGER.logInfo("mGlobalCostByMonthData {}", data);
        }

        if (data == null || data.isEmpty()) {
            costByMonthChart.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            return;
        }
        nodata.setVisibility(View.GONE);
        costByMonthChart.setVisibility(View.VISIBLE);

        // The chart is cleared and given a new scroll container before any bar is added, so a
        // redraw does not stack bars.
        costByMonthChart.removeAllViews();
        costByMonthChart.createScrollContainer();
        // Holds the largest monthly cost truncated to an int; every bar height is a percent of it.
        int biggerPercent = 0;
        for (BabyDatabase.DateStats dataByMonth : data) {
            if (dataByMonth.cost > biggerPercent) {
                biggerPercent = (int) dataByMonth.cost;
            }
        }

        LOGGER.logInfo("biggerPercent {}", biggerPercent);
        // nextMonth is the month index the next bar stands for, 0 to 11 as getMonthLabel and the
        // fill up to 12 assume; currentYear 0 means no year has started.
        int nextMonth = 0, currentYear = 0;
        final String[] monthsNames = getResources().getStringArray(
                R.array.months_short);
        for (BabyDatabase.DateStats dataByMonth : data) {
            // On a year change, empty bars finish the previous year through December, a separator
            // with the new year is added and nextMonth restarts: at the first data month for the
            // first year, otherwise at January; e.g. Oct 2022 then Mar 2023 gives Oct, empty Nov
            // and Dec, separator 2023, empty Jan and Feb, then Mar.
            if (currentYear != DateUtils.getYear(dataByMonth.stamp)) {
                // fill the rest of the previous year with empty bars
                while (nextMonth > 0 && nextMonth < 12) {
                    LOGGER.logInfo(
                            "addVerticalProgress 0 for currentYear {} nextMonth {}",
                            currentYear, nextMonth);
                    costByMonthChart.addBar(
                             0, "",
                            getMonthLabel(monthsNames, nextMonth));
                    nextMonth++;
                }
                LOGGER.logInfo("addSeparator {}",
                        DateUtils.getYear(dataByMonth.stamp));
                costByMonthChart.addSeparator(""
                        + DateUtils.getYear(dataByMonth.stamp), null);
                currentYear = DateUtils.getYear(dataByMonth.stamp);
                nextMonth = nextMonth > 0 ? 0 : DateUtils.getMonth(dataByMonth.stamp);
            }
            LOGGER.logInfo("getMonth: {} nextMonth:{}",
                    DateUtils.getMonth(dataByMonth.stamp), nextMonth);
            // Months missing inside the current year get empty bars; the loop only moves forward,
            // so the list must be sorted by stamp.
            while (nextMonth < DateUtils.getMonth(dataByMonth.stamp)) {
                LOGGER.logInfo("nextMonth {} is not in list", nextMonth);
                costByMonthChart.addBar(0,
                        "",
                        getMonthLabel(monthsNames, nextMonth));
                nextMonth++;
                LOGGER.logInfo("while getMonth: {} nextMonth:{}", DateUtils.getMonth(dataByMonth.stamp), nextMonth);
            }

            // With the biggest month at 200, a month costing 50 gets height 25; when the biggest
            // month is under 1 the raw cost is used as the height.
            int percent = (int) (biggerPercent > 0 ? (100f * dataByMonth.cost)
                    / biggerPercent : dataByMonth.cost);

            LOGGER.logInfo("dataByMonth {} : {}% ", dataByMonth, percent);

            costByMonthChart
                    .addBar(percent,
                            ""
                                    + (dataByMonth.cost < 1 ? "" : (int) dataByMonth.cost),
                            getMonthLabel(monthsNames,
                                    DateUtils.getMonth(dataByMonth.stamp)));
            // Moves past the month just drawn, so the next gap fill starts after it.
            nextMonth++;
        }
    }

    @NonNull
    private String getMonthLabel(@NonNull String[] monthsNames, int index) {
        // Out-of-range indexes get an empty label instead of an array index error.
        if (index < 0 || index >= 12) {
            return "";
        } else {
            return monthsNames[index];
        }
    }


    /**
     * Refreshes the acquisition bars for clothes and for objects, both read from clothesStats;
     * nothing happens until that field is set.
     */
    final void updatePurchaseStats() {
        if (clothesStats != null) {
            updateProgressBars(CategoryType.CLOTHE, clothesPurchasedProgressBar,
                    clothesAcquisitionGiftProgressBar,
                    clothesAcquisitionLoanProgressBar,
                    clothesPurchasedPercentText,
                    clothesGiftPercentText,
                    clothesLoanPercentText);
            updateProgressBars(CategoryType.OBJECT, objectsPurchasedProgressBar,
                    objectsAcquisitionGiftProgressBar,
                    objectsAcquisitionLoanProgressBar,
                    objectsPurchasedPercentText,
                    objectsGiftPercentText,
                    objectsLoanPercentText);
        }
    }

    /**
     * @param categoryType                  type
     * @param progressPurchases       percent purchase progressbar
     * @param progressGift           percent gift progressbar
     * @param progressLoan           percent loan progressbar
     * @param percentPurchaseTextView percent purchase TextView
     * @param percentGiftTextView    percent gift TextView
     * @param percentLoanTextView    percent loan TextView
     */
    private void updateProgressBars(CategoryType categoryType,
                                    ProgressBar progressPurchases,
                                    ProgressBar progressGift,
                                    ProgressBar progressLoan,
                                    TextView percentPurchaseTextView,
                                    TextView percentGiftTextView,
                                    TextView percentLoanTextView) {
        if (clothesStats != null) {
            int c = roundToInt(clothesStats.getValue(categoryType, AcquisitionType.PURCHASE));
            int d = roundToInt(clothesStats.getValue(categoryType, AcquisitionType.GIFT));
            int e = roundToInt(clothesStats.getValue(categoryType, AcquisitionType.LOAN));
            // Each rounded value becomes a whole percent of their sum, truncated, so the three can
            // add up to less than 100: 3, 1, 1 give 60, 20, 20, while 1, 1, 1 give 33 each; if all
            // are 0 the NaN results cast to 0.
            float total = c + d + e;
            int percent = (int) (c * 100.0F / total);
            progressPurchases.setProgress(percent);
            int giftPercent = (int) (d * 100.0F / total);
            progressGift.setProgress(giftPercent);
            int loanPercent = (int) (e * 100.0F / total);
            progressLoan.setProgress(loanPercent);
            percentPurchaseTextView.setText(percent + getString(R.string.percent));
            percentGiftTextView.setText(giftPercent + getString(R.string.percent));
            percentLoanTextView.setText(loanPercent + getString(R.string.percent));
        }
    }

    /**
     * Also redraws the clothes acquisition bars, which still need clothesStats to be set;
     * Gender.ALL is shown as the neutral share.
     */
    final void updateGenderStats() {
        if (clothesGenderStats != null) {
            updateProgressBars(CategoryType.CLOTHE, clothesPurchasedProgressBar,
                    clothesAcquisitionGiftProgressBar,
                    clothesAcquisitionLoanProgressBar,
                    clothesPurchasedPercentText,
                    clothesGiftPercentText,
                    clothesLoanPercentText);
            // calculate percent boy/girl/neutre
            int boy = roundToInt(clothesGenderStats.getValue(CategoryType.CLOTHE, Gender.BOY));
            int girl = roundToInt(clothesGenderStats.getValue(CategoryType.CLOTHE, Gender.GIRL));
            int neutral = roundToInt(clothesGenderStats.getValue(CategoryType.CLOTHE, Gender.ALL));
            LOGGER.logInfo("boy : {}, girl : {}, unisex : {}", boy, girl,
                    neutral);
            // Same truncating percent math as updateProgressBars: 2, 1, 1 give 50, 25, 25, and all
            // zero gives 0 everywhere.
            float total = boy + girl + neutral;
            int percentBoy = (int) (boy * 100.0F / total);
            int percentGirl = (int) (girl * 100.0F / total);
            int percentNeutral = (int) (neutral * 100.0F / total);
            clothesBoyProgressBar.setProgress(percentBoy);
            clothesGirlProgressBar.setProgress(percentGirl);
            clothesNeutralProgressBar.setProgress(percentNeutral);
            clothesBoyPercentText.setText(percentBoy + getString(R.string.percent));
            clothesGirlPercentText.setText(percentGirl + getString(R.string.percent));
            clothesNeutralPercentText.setText(percentNeutral + getString(R.string.percent));
        }
    }

    /**
     * Draws the color distribution chart for the given category.
     */
    void updateColorStats(CategoryType categoryType) {
        // Only CLOTHE has its own chart; any other type, OBJECT included, draws into the global
        // colors chart.
        VerticalBarsChart chart;
        View noDataView;
        if (categoryType == CategoryType.CLOTHE) {
            chart = clothesColorsChart;
            noDataView = clothesColorsNoData;
        } else {
            chart = globalColorsChart;
            noDataView = globalColorsNoData;
        }
        // The TreeSet uses StatValueComparator, so colors come out from the largest value to the
        // smallest, with ties ordered by name.
        StatValueComparator valueComparator = new StatValueComparator(this, categoryType);

        SortedSet<String> sortedKeys = new TreeSet<>(
                valueComparator);
        // With no color stats or no keys for the type, the set stays empty and the no-data view is
        // shown.
        if (colorStats != null) {
            Set<String> keySet = colorStats.getKeys(categoryType);
            if (keySet != null) {
                sortedKeys.addAll(keySet);
            }
        }
        Float biggerValue = 0.0f;
        // Old sections are removed in both branches, so the no-data case leaves an empty chart
        // behind the no-data view.
        chart.removeAllViews();
        if (sortedKeys.size() > 0) {
            noDataView.setVisibility(View.GONE);

            chart.createScrollContainer();
            // total is an int, so each += narrows the running sum back to int and drops fractions:
            // values 1.5 and 2.5 give 3, not 4.
            int total = 0;
            for (String color : sortedKeys) {
                Float value = colorStats.getValue(categoryType, color);
                total += value;
                if (value > biggerValue) {
                    biggerValue = value;
                }
            }
            for (String color : sortedKeys) {
                Float value = colorStats.getValue(categoryType, color);
                // The percent is the color's truncated share of total, and the height scales the
                // largest color to 100 with a floor of 3 so tiny shares stay visible: values 6, 3,
                // 1 give percents 60, 30, 10 and heights 100, 50, 16.
                int percent = (int) (value * 100 / total);
                int displayHeigt = (int) (100 * value / biggerValue);
                if (displayHeigt < 3) {
                    displayHeigt = 3;
                }
                // The section color comes from the color name through DialogUtils.getColorByName,
                // and its label shows the percent.
                chart.addSection(displayHeigt, DialogUtils.getColorByName(getContext(), color), percent + "%", 0);
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing value counts as 0; otherwise Math.round rounds half up, so 2.5 becomes 3.
     */
    private int roundToInt(Float value) {
        return value == null ? 0 : Math.round(value);
    }

}

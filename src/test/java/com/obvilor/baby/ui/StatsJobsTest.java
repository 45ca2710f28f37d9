/*
 * Robolectric tests of the statistics screens that compare what the views show with figures worked
 * out by hand. Each test wipes the seeded catalogue and builds known categories, sets and items.
 * makeData does this through wipe, category, clotheSet, clothe, save and stamp. openOverview and
 * click then reach the screens from home by clicks and return the fragment shown. rows, bars and
 * colours flatten table rows and chart items into pipe-joined strings, so a whole chart compares
 * in one assertion. chartItems also finds items a chart has placed inside a horizontal scroll
 * view.
 */
package com.obvilor.baby.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.VerticalBarsChart;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.images.StringUtils;

import static com.obvilor.baby.AppDriver.category;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static com.obvilor.baby.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Statistics: the overview, the clothes costs by type and by age, and the detail screens, reached
 * from the home screen as a user does, with figures checked against data the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {

    /**
     * Month labels indexed by Calendar's zero-based month, used by emptyMonths to build the zero
     * bars of months without costs.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The currency symbol, appended to every money figure the screens show.
     */
    private final String cur = StringUtils.getCurrencySymbol();

    /**
     * tops, trousers and walks are set by makeData, so the detail test can compare a screen's
     * category id with the category tapped.
     */
    private ItemCategory tops;
    private ItemCategory trousers;
    private ItemCategory walks;

    @Test
    public void overviewShowsTotalsSplitsColoursAndCostsByYearAndMonth() {
        MainActivity activity = start();
        makeData();
        StatsFragment stats = openOverview(activity);

        // Clothes count 5 is the sum of units 2+1+1+1. Cost 35 is unit cost times count, 10×2 +
        // 15×1, since gifts and loans cost 0.
        assertEquals("5", stats.countClothesValue.getText().toString());
        assertEquals("35" + cur, stats.costClothesValue.getText().toString());
        // Objects count 4 is 1+1+2, and cost 140 is 40 + 100.
        assertEquals("4", stats.countObjectsValue.getText().toString());
        assertEquals("140" + cur, stats.costObjectsValue.getText().toString());

        // Clothes by acquisition: purchase is 3 of 5 units (60%), gift is 1 of 5 (20%) and loan is
        // 1 of 5 (20%).
        assertPercent("60%", 60, stats.clothesPurchasedPercentText, stats.clothesPurchasedProgressBar);
        assertPercent("20%", 20, stats.clothesGiftPercentText, stats.clothesAcquisitionGiftProgressBar);
        assertPercent("20%", 20, stats.clothesLoanPercentText, stats.clothesAcquisitionLoanProgressBar);
        // Objects split 2 purchased and 2 gift units of 4, giving 50%, 50% and 0% loan.
        assertPercent("50%", 50, stats.objectsPurchasedPercentText, stats.objectsPurchasedProgressBar);
        assertPercent("50%", 50, stats.objectsGiftPercentText, stats.objectsAcquisitionGiftProgressBar);
        assertPercent("0%", 0, stats.objectsLoanPercentText, stats.objectsAcquisitionLoanProgressBar);
        // By gender: boy 2 units and girl 1+1 units give 40% each. The one Gender.ALL unit counts
        // as neutral, 20%.
        assertPercent("40%", 40, stats.clothesBoyPercentText, stats.clothesBoyProgressBar);
        assertPercent("40%", 40, stats.clothesGirlPercentText, stats.clothesGirlProgressBar);
        assertPercent("20%", 20, stats.clothesNeutralPercentText, stats.clothesNeutralProgressBar);

        // Clothes: red 2 and blue 2 (equal counts, both kept), yellow 1; all: blue 4, red 3, yellow 2.
        assertEquals(Arrays.asList("40%|100|blue", "40%|100|red", "20%|50|yellow"), colours(stats.clothesColorsChart));
        // Across clothes and objects, blue has 4 of 9 units (44%), red 3 (33%) and yellow 2 (22%).
        // Heights are relative to the largest, so 3/4 gives 75 and 2/4 gives 50.
        assertEquals(Arrays.asList("44%|100|blue", "33%|75|red", "22%|50|yellow"), colours(stats.globalColorsChart));

        // Clothes in Nov 2023 and Feb 2024; objects in Jan 2023 and Jan 2024 (same month, two years).
        assertEquals(Arrays.asList("20|2023|100", "15|2024|73"), bars(stats.clothesCostByYearChart));
        // Months run without gaps from the first month with a cost to the last. Each new year gets
        // an "=year" separator, and heights are relative to the largest month, so 15/20 gives 75.
        assertEquals(Arrays.asList("=2023", "20|Nov|100", "|Dec|0", "=2024", "|Jan|0", "15|Feb|75"),
                bars(stats.clothesCostByMonthChart));
        assertEquals(Arrays.asList("40|2023|39", "100|2024|100"), bars(stats.objectsCostByYearChart));
        // Objects cost in January of both years. The eleven months between (Feb to Dec 2023)
        // appear as empty bars.
        List<String> objectMonths = new ArrayList<>(Arrays.asList("=2023", "40|Jan|40"));
        objectMonths.addAll(emptyMonths(1, 12));
        objectMonths.addAll(Arrays.asList("=2024", "100|Jan|100"));
        assertEquals(objectMonths, bars(stats.objectsCostByMonthChart));

        // All: every month from the first one on, clothes and objects summed.
        List<String> globalYears = bars(stats.globalCostByYearChart);
        // Global years sum clothes and objects: 2023 is 20+40 = 60 and 2024 is 15+100 = 115. The
        // height of 2023 is 60/115, about 52. Any later years shown must be empty.
        assertEquals(Arrays.asList("60|2023|52", "115|2024|100"), globalYears.subList(0, 2));
        for (String year : globalYears.subList(2, globalYears.size())) {
            assertTrue(year, year.startsWith("|"));
        }
        // Feb to Oct 2023 are empty. November holds the clothes 20, and January and February 2024
        // hold 100 and 15, each scaled against the 100 peak.
        List<String> globalMonths = new ArrayList<>(Arrays.asList("=2023", "40|Jan|40"));
        globalMonths.addAll(emptyMonths(1, 10));
        globalMonths.addAll(Arrays.asList("20|Nov|20", "|Dec|0", "=2024", "100|Jan|100", "15|Feb|15"));
        // Only the prefix is compared, because the global month chart may run on past February
        // 2024.
        assertEquals(globalMonths, bars(stats.globalCostByMonthChart).subList(0, globalMonths.size()));

        for (View noData : new View[] {stats.clothesColorsNoData, stats.globalColorsNoData, stats.clothesCostNoData,
                stats.objectsCostNoData, stats.globalCostNoData}) {
            assertEquals(View.GONE, noData.getVisibility());
        }
    }

    @Test
    public void clothesCostsListTypesAndAgesInTwoTabs() {
        MainActivity activity = start();
        makeData();
        StatsFragment stats = openOverview(activity);
        StatsClothesFragment clothes = click(activity, stats.goClothesStatsButton, StatsClothesFragment.class);
        assertEquals(activity.getString(R.string.statistics_cost_clothes_title), activity.getTitle().toString());

        assertTrue(clothes.byTypeButton.isSelected());
        assertEquals(View.VISIBLE, clothes.byTypeContainer.getVisibility());
        assertEquals(View.GONE, clothes.byAgeContainer.getVisibility());
        // Each row reads name|total|average|quantity|bar. With this data, each average equals the
        // total over the purchased units, for example 20/2 = 10 for Tops. The bar is scaled to the
        // largest total, so 15/20 gives 75.
        assertEquals(Arrays.asList("Tops|20" + cur + "|10" + cur + "|3|100", "Trousers|15" + cur + "|15" + cur + "|2|75"),
                rows(clothes.byTypeContainer));

        // The age tab swaps the visible container and the selected button. Each age comes from the
        // set's minimum size in months.
        clothes.byAgeButton.performClick();
        settle();
        assertTrue(clothes.byAgeButton.isSelected());
        assertFalse(clothes.byTypeButton.isSelected());
        assertEquals(View.GONE, clothes.byTypeContainer.getVisibility());
        assertEquals(View.VISIBLE, clothes.byAgeContainer.getVisibility());
        assertEquals(Arrays.asList("3 months|20" + cur + "|10" + cur + "|3|100", "12 months|15" + cur + "|15" + cur + "|2|75"),
                rows(clothes.byAgeContainer));
    }

    @Test
    public void detailRowsOpenTheSetsOfTheTappedRow() {
        MainActivity activity = start();
        makeData();
        StatsFragment stats = openOverview(activity);

        // Objects by category; a category row opens its object sets.
        StatsDetailFragment objects = click(activity, stats.goObjectsStatsButton, StatsDetailFragment.class);
        assertEquals(activity.getString(R.string.statistics_cost_objects_title), activity.getTitle().toString());
        // The only object category holds 4 units costing 140. Its average of 70 equals 140 over
        // its 2 purchased units.
        assertEquals(Arrays.asList("Walks|140" + cur + "|70" + cur + "|4|100"), rows(objects.mContainer));
        // Child 0 of the container is the header, so child 1 is the first data row.
        SetListFragment sets = click(activity, objects.mContainer.getChildAt(1), SetListFragment.class);
        assertEquals(walks.getId(), sets.getCategoryId());
        assertEquals(CategoryType.OBJECT, sets.getItemType());

        // An age row of the clothes costs: the clothe categories of that age, each opening its sets
        // of that age.
        StatsClothesFragment clothes = click(activity, openOverview(activity).goClothesStatsButton, StatsClothesFragment.class);
        clothes.byAgeButton.performClick();
        settle();
        // Child 2 is the second age row, 12 months, which holds only Trousers. Its bar is
        // therefore 100.
        StatsDetailFragment age = click(activity, clothes.byAgeContainer.getChildAt(2), StatsDetailFragment.class);
        assertEquals("12 months", activity.getTitle().toString());
        assertEquals(Arrays.asList("Trousers|15" + cur + "|15" + cur + "|2|100"), rows(age.mContainer));
        sets = click(activity, age.mContainer.getChildAt(1), SetListFragment.class);
        assertEquals(trousers.getId(), sets.getCategoryId());
        // The set list opened from an age row is limited to that age: 12 months here and 3 months
        // for Tops below.
        assertEquals(12, sets.getMinSize());
        assertEquals(CategoryType.CLOTHE, sets.getItemType());

        // A type row of the clothes costs: that category by age, each age opening its sets.
        clothes = click(activity, openOverview(activity).goClothesStatsButton, StatsClothesFragment.class);
        StatsDetailFragment type = click(activity, clothes.byTypeContainer.getChildAt(1), StatsDetailFragment.class);
        assertEquals("Tops", activity.getTitle().toString());
        assertEquals(Arrays.asList("3 months|20" + cur + "|10" + cur + "|3|100"), rows(type.mContainer));
        sets = click(activity, type.mContainer.getChildAt(1), SetListFragment.class);
        assertEquals(tops.getId(), sets.getCategoryId());
        assertEquals(3, sets.getMinSize());
        assertEquals(CategoryType.CLOTHE, sets.getItemType());
    }

    @Test
    public void withoutItemsTheOverviewShowsNoDataAndWithClothesOnlyTheGlobalChartsUseThem() {
        MainActivity activity = start();
        wipe();
        StatsFragment stats = openOverview(activity);

        assertEquals("0", stats.countClothesValue.getText().toString());
        assertEquals("0" + cur, stats.costObjectsValue.getText().toString());
        assertPercent("0%", 0, stats.clothesPurchasedPercentText, stats.clothesPurchasedProgressBar);
        assertPercent("0%", 0, stats.clothesBoyPercentText, stats.clothesBoyProgressBar);
        for (View noData : new View[] {stats.clothesColorsNoData, stats.globalColorsNoData, stats.clothesCostNoData,
                stats.objectsCostNoData, stats.globalCostNoData}) {
            assertEquals(View.VISIBLE, noData.getVisibility());
        }
        assertEquals(View.GONE, stats.globalCostByMonthChart.getVisibility());
        // With no items, neither detail button gets a click listener, so there is nothing to open.
        assertFalse(stats.goClothesStatsButton.hasOnClickListeners());
        assertFalse(stats.goObjectsStatsButton.hasOnClickListeners());

        // One clothe of cost 12 in March 2024 is enough to fill the global cost charts. The
        // objects chart keeps its no-data view, and only the clothes button becomes clickable.
        ClotheSet set = clotheSet(category(CategoryType.CLOTHE, "Tops", "app_icon"), 6);
        clothe(set, 12, 1, AcquisitionType.PURCHASE, Gender.BOY, "red", stamp(2024, Calendar.MARCH));
        stats = openOverview(activity);

        assertEquals(View.GONE, stats.globalCostNoData.getVisibility());
        assertEquals(View.VISIBLE, stats.globalCostByMonthChart.getVisibility());
        // The global month chart now starts at the first month with a cost, March 2024, after its
        // year separator.
        assertEquals(Arrays.asList("=2024", "12|Mar|100"), bars(stats.globalCostByMonthChart).subList(0, 2));
        assertEquals("12|2024|100", bars(stats.globalCostByYearChart).get(0));
        assertEquals(View.VISIBLE, stats.objectsCostNoData.getVisibility());
        assertTrue(stats.goClothesStatsButton.hasOnClickListeners());
        assertFalse(stats.goObjectsStatsButton.hasOnClickListeners());
    }

    // ----- data the tests make -----

    /** Clothes: Tops (3 months) and Trousers (12 months); objects: Walks. */
    private void makeData() {
        // The seeded catalogue is removed first, so the totals come only from the items below.
        wipe();
        tops = category(CategoryType.CLOTHE, "Tops", "app_icon");
        trousers = category(CategoryType.CLOTHE, "Trousers", "app_icon");
        walks = category(CategoryType.OBJECT, "Walks", "app_icon");
        ClotheSet topsSet = clotheSet(tops, 3);
        ClotheSet trousersSet = clotheSet(trousers, 12);
        ObjectSet stroller = new ObjectSet();
        stroller.setName("Stroller");
        stroller.setCategoryId(walks.getId());
        data().getDatabase().saveItemSet(stroller);

        // Gifts and loans get a cost of 0. Only purchases add to the money figures, while every
        // unit still counts in the quantities and percentages.
        clothe(topsSet, 10, 2, AcquisitionType.PURCHASE, Gender.BOY, "red", stamp(2023, Calendar.NOVEMBER));
        clothe(topsSet, 0, 1, AcquisitionType.GIFT, Gender.GIRL, "blue", stamp(2023, Calendar.NOVEMBER));
        clothe(trousersSet, 15, 1, AcquisitionType.PURCHASE, Gender.ALL, "blue", stamp(2024, Calendar.FEBRUARY));
        clothe(trousersSet, 0, 1, AcquisitionType.LOAN, Gender.GIRL, "yellow", stamp(2024, Calendar.FEBRUARY));

        // Two objects cost in January of different years. This checks that the month chart does
        // not merge the same month across years.
        save(new ObjectItem(stroller.getId()), 40, 1, AcquisitionType.PURCHASE, "red", stamp(2023, Calendar.JANUARY));
        save(new ObjectItem(stroller.getId()), 100, 1, AcquisitionType.PURCHASE, "yellow", stamp(2024, Calendar.JANUARY));
        save(new ObjectItem(stroller.getId()), 0, 2, AcquisitionType.GIFT, "blue", stamp(2024, Calendar.JANUARY));
    }

    /** Deletes the catalogue the first start seeded, with its sets and items. */
    private static void wipe() {
        BabyDatabase db = data().getDatabase();
        // The full model is read once, and its clothe and object category lists are walked to
        // delete each category.
        FullModel model = data().getFullModel(false);
        for (ItemCategory category : model.clotheCategories) {
            db.deleteCategory(category);
        }
        for (ItemCategory category : model.objectCategories) {
            db.deleteCategory(category);
        }
    }

    /**
     * The set name joins the category name and the size, for example "Tops 3". saveItemSet must
     * run before getId is used by the items.
     */
    private static ClotheSet clotheSet(ItemCategory category, int minSizeMonths) {
        ClotheSet set = new ClotheSet();
        set.setMinSizeMonths(minSizeMonths);
        set.setName(category.getName() + " " + minSizeMonths);
        set.setCategoryId(category.getId());
        data().getDatabase().saveItemSet(set);
        return set;
    }

    private static void clothe(ItemGroup set, float cost, int count, AcquisitionType acquisition, Gender gender,
                               String colour, long created) {
        ClotheItem item = new ClotheItem(set.getId());
        item.setGender(gender);
        // Only clothes carry a gender, so it is set here before the fields shared with objects.
        save(item, cost, count, acquisition, colour, created);
    }

    private static void save(BabyItem item, float cost, int count, AcquisitionType acquisition, String colour,
                             long created) {
        item.setName("item");
        item.setCost(cost);
        item.setCount(count);
        item.setAcquisitionType(acquisition);
        item.setColor(colour);
        item.setCreatedAt(created);
        // The item's creation time decides which year and month of the cost charts it falls into.
        data().getDatabase().saveItem(item);
    }

    /** The 15th of the month at noon, so that the month is the same in every time zone. */
    private static long stamp(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field that getInstance filled from the current time, such as
        // seconds and milliseconds. The same year and month then always give the same instant.
        calendar.clear();
        calendar.set(year, month, 15, 12, 0);
        return calendar.getTimeInMillis();
    }

    // ----- what the screens show -----

    /** Goes back to the home screen and taps its statistics button. */
    private static StatsFragment openOverview(MainActivity activity) {
        // Back is pressed until home shows. The cap of 10 stops the loop if home is never reached.
        for (int i = 0; i < 10 && !(current(activity) instanceof HomeFragment); i++) {
            activity.onBackPressed();
            settle();
        }
        activity.findViewById(R.id.home_go_statistics).performClick();
        settle();
        return (StatsFragment) current(activity);
    }

    private static <T extends Fragment> T click(MainActivity activity, View view, Class<T> screen) {
        // performClick returns false when the view has no click listener. The test then fails here
        // rather than on the screen check.
        assertTrue(view.performClick());
        settle();
        Fragment shown = current(activity);
        assertEquals(screen, shown.getClass());
        return screen.cast(shown);
    }

    private static void assertPercent(String text, int progress, TextView percentText, ProgressBar bar) {
        assertEquals(text, percentText.getText().toString());
        assertEquals(progress, bar.getProgress());
    }

    /** The rows under the header: name|total|average|quantity|bar. */
    private static List<String> rows(ViewGroup container) {
        List<String> rows = new ArrayList<>();
        // The loop starts at 1 because child 0 is the header row.
        for (int i = 1; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            rows.add(text(row, R.id.category_item_name) + "|" + text(row, R.id.category_total_cost) + "|"
                    + text(row, R.id.category_total_cost_average) + "|" + text(row, R.id.category_total_quantity) + "|"
                    + ((ProgressBar) row.findViewById(R.id.stat_line_progressbar)).getProgress());
        }
        return rows;
    }

    /** Bars as top|bottom|height and year separators as =year, in the order shown. */
    private static List<String> bars(VerticalBarsChart chart) {
        List<String> bars = new ArrayList<>();
        for (View item : chartItems(chart)) {
            // Only bar items contain a progress view. Any other item is a year separator, written
            // as "=year".
            if (item.findViewById(R.id.vertical_bar_item_progress) != null) {
                bars.add(text(item, R.id.vertical_bar_item_top_text) + "|" + text(item, R.id.vertical_bar_item_bottom_text)
                        + "|" + ((ProgressBar) item.findViewById(R.id.vertical_bar_item_progress)).getProgress());
            } else {
                bars.add("=" + text(item, R.id.vertical_bar_separator_top_text));
            }
        }
        return bars;
    }

    /** Colour sections as percent text|height|colour name. */
    private static List<String> colours(VerticalBarsChart chart) {
        List<String> sections = new ArrayList<>();
        for (View item : chartItems(chart)) {
            View bar = item.findViewById(R.id.vertical_bar_section_view);
            String colour = "?";
            // The section's colour is found by checking its background filter against a SRC_IN
            // filter for each colour name used in the data. It stays "?" when none matches.
            for (String name : new String[] {"red", "blue", "yellow"}) {
                PorterDuffColorFilter filter = new PorterDuffColorFilter(
                        DialogUtils.getColorByName(chart.getContext(), name), PorterDuff.Mode.SRC_IN);
                if (filter.equals(bar.getBackground().getColorFilter())) {
                    colour = name;
                }
            }
            // The height comes from the tag stored on the item, not from its layout size.
            sections.add(text(item, R.id.vertical_bar_section_text) + "|" + item.getTag(R.id.vertical_bars_tag_percent)
                    + "|" + colour);
        }
        return sections;
    }

    private static List<View> chartItems(VerticalBarsChart chart) {
        ViewGroup items = chart;
        // A chart with a single HorizontalScrollView child holds its items in the scroll view's
        // first child, so that group is read instead.
        if (chart.getChildCount() == 1 && chart.getChildAt(0) instanceof android.widget.HorizontalScrollView) {
            items = (ViewGroup) ((ViewGroup) chart.getChildAt(0)).getChildAt(0);
        }
        List<View> list = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            list.add(items.getChildAt(i));
        }
        return list;
    }

    private static List<String> emptyMonths(int from, int to) {
        List<String> months = new ArrayList<>();
        // The range is half-open: emptyMonths(1, 12) gives Feb to Dec, eleven zero bars, and
        // emptyMonths(1, 10) gives Feb to Oct.
        for (int month = from; month < to; month++) {
            months.add("|" + MONTHS[month] + "|0");
        }
        return months;
    }
}

/*
 * Robolectric tests that drive the labels, label edit, search and sort screens the way a user
 * does, starting from a running MainActivity and moving through tiles, list taps and menu ids.
 * Each test first clears the stored data and builds its own items, sets and labels through the
 * shared data() and db() helpers, so no test relies on another. After every click or menu action,
 * settle() runs before the test reads current(activity) for the screen now on top. The checks read
 * adapter rows as "title=rightText", recycler rows by their item_sub_title text, the arguments
 * handed to the next screen, and the sorting and grid settings kept in data().
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.obvilor.baby.AppDriver;
import com.obvilor.baby.MainActivity;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.DefaultCatalog;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.LabelItemPair;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.BuyableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obvilor.baby.AppDriver.back;
import static com.obvilor.baby.AppDriver.category;
import static com.obvilor.baby.AppDriver.clearSampleData;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.db;
import static com.obvilor.baby.AppDriver.home;
import static com.obvilor.baby.AppDriver.itemViews;
import static com.obvilor.baby.AppDriver.label;
import static com.obvilor.baby.AppDriver.objectSet;
import static com.obvilor.baby.AppDriver.openTile;
import static com.obvilor.baby.AppDriver.rowView;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Labels and label edit, search and sort, reached from the home screen as a user
 * reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelsSearchSortJobsTest {

    // ---------------------------------------------------------------- labels

    @Test
    public void labelsListTotalsEachLabelAndALabelOpensItsItems() {
        // The shop data is built after start(), so only the screens opened from here on are
        // checked against it.
        MainActivity activity = start();
        Shop shop = makeShop();

        LabelsFragment labels = openLabels(activity);
        assertEquals("Labels", activity.getTitle().toString());
        // Winter counts pieces, not items: wool bodies with count 2, plus the coat and the sledge
        // at 1 each, gives 4. The final row is the create row, which has no right text, so it
        // renders as "=null".
        assertEquals("[Winter=4, Summer=0, Create a new label=null]", labelRows(labels).toString());
        // Row 0 is a label row, so it can be cast to Item to read the icon resource and tint that
        // were resolved from the stored names.
        BuyableListAdapter.Item winterRow = (BuyableListAdapter.Item) labelAdapter(labels).getItem(0);
        assertEquals(DialogUtils.getDrawableId(activity, "ic_label_snowflake"), winterRow.iconRes);
        assertEquals(DialogUtils.getColorByName(activity, "blue"), winterRow.iconTint);

        // The Winter row opens its items under a header with its icon, colour and counts.
        labels.listView.performItemClick(rowView(labels.listView, 0), 0, 0);
        // Lets the label's items screen replace the list before the title and header are read.
        settle();
        LabelsFragment winter = (LabelsFragment) current(activity);
        assertEquals("Winter", activity.getTitle().toString());
        assertEquals(View.VISIBLE, winter.headerLayout.getVisibility());
        // Clothing is counted in pieces (wool 2 + coat 1 = 3) and objects in items (the sledge),
        // joined by " and ".
        assertEquals("3 pieces of clothing and 1 item", winter.headerText.getText().toString());
        assertEquals(new PorterDuffColorFilter(DialogUtils.getColorByName(activity, "blue"), PorterDuff.Mode.SRC_ATOP),
                winter.headerIcon.getColorFilter());
        // The count is shown as a prefix only when it is above 1, so the wool bodies read "2 Wool
        // bodies" and the others show just their names.
        assertEquals(Arrays.asList("2 Wool bodies", "Warm coat", "Sledge"), shown(winter.recyclerView));

        // Menu 7 toggles the display.
        boolean grid = data().isGridFavoriteItemDisplay();
        // Menu id 7 flips the stored grid flag. The span count then follows the new value: 3
        // columns when the grid is now on, 1 when it is now off.
        winter.onOptionsItemSelected(new RoboMenuItem(7));
        settle();
        assertEquals(!grid, data().isGridFavoriteItemDisplay());
        assertEquals(grid ? 1 : 3, ((StaggeredGridLayoutManager) winter.recyclerView.getLayoutManager()).getSpanCount());

        // A tap opens the item with its type.
        tap(winter.recyclerView, "Sledge");
        // The tap must open the item edit screen, passing the item's id and the name of its kind
        // ("OBJECT" for the sledge) as arguments.
        assertTrue(current(activity) instanceof ItemEditFragment);
        assertEquals(shop.sledge.getId(), current(activity).getArguments().getLong("item_id"));
        assertEquals("OBJECT", current(activity).getArguments().getString("item_type"));
        back(activity);

        // Menu 8 opens the sort screen, menu 10 the label's edit screen.
        winter = (LabelsFragment) current(activity);
        winter.onOptionsItemSelected(new RoboMenuItem(8));
        settle();
        assertTrue(current(activity) instanceof SortFragment);
        back(activity);
        ((LabelsFragment) current(activity)).onOptionsItemSelected(new RoboMenuItem(10));
        // Menu 10 opens the edit screen for the label on show, passing its id as "label_id".
        settle();
        assertTrue(current(activity) instanceof LabelEditFragment);
        assertEquals(shop.winter.getId(), current(activity).getArguments().getLong("label_id"));
    }

    // ---------------------------------------------------------------- label edit

    @Test
    public void theLastRowCreatesALabelWithItsIconAndColour() {
        MainActivity activity = start();
        makeShop();
        LabelsFragment labels = openLabels(activity);

        // Index 2 is the "Create a new label" row, which follows Winter and Summer.
        labels.listView.performItemClick(rowView(labels.listView, 2), 2, 0);
        settle();
        LabelEditFragment edit = (LabelEditFragment) current(activity);
        assertEquals("New label", edit.titleView.getText().toString());
        edit.nameEdit.setText("To repair");
        // Gallery positions 2 and 4 must come back as DefaultCatalog.labelIcons[2] and
        // DialogUtils.colorNames[4] on the saved label.
        edit.iconGallery.setSelection(2);
        edit.colorGallery.setSelection(4);
        settle();
        // Menu id 2 saves the label; the labels list is then on top again.
        edit.onOptionsItemSelected(new RoboMenuItem(2));
        settle();

        labels = (LabelsFragment) current(activity);
        // The new label is listed after the existing ones and before the create row, with 0
        // pieces.
        assertEquals("[Winter=4, Summer=0, To repair=0, Create a new label=null]", labelRows(labels).toString());
        Label made = labelNamed("To repair");
        assertEquals(DefaultCatalog.labelIcons[2], made.getIconName());
        assertEquals(DialogUtils.colorNames[4], made.getColorName());
    }

    @Test
    public void renamingALabelShowsTheNewNameOnItsItemsScreen() {
        MainActivity activity = start();
        makeShop();
        LabelsFragment labels = openLabels(activity);
        labels.listView.performItemClick(rowView(labels.listView, 0), 0, 0);
        settle();
        ((LabelsFragment) current(activity)).onOptionsItemSelected(new RoboMenuItem(10));
        settle();

        LabelEditFragment edit = (LabelEditFragment) current(activity);
        // An existing label opens with its name, icon and colour already filled in.
        assertEquals("Edit the label", edit.titleView.getText().toString());
        assertEquals("Winter", edit.nameEdit.getText().toString());
        assertEquals("ic_label_snowflake", edit.iconGallery.getSelectedItem());
        assertEquals("blue", edit.colorGallery.getSelectedItem());
        edit.nameEdit.setText("Cold days");
        // Only the name changes; the icon and colour stay as loaded.
        edit.onOptionsItemSelected(new RoboMenuItem(2));
        settle();

        // Saving an existing label goes back to its items screen, which must show the new name
        // both in the title and on its label object.
        LabelsFragment winter = (LabelsFragment) current(activity);
        assertEquals("Cold days", activity.getTitle().toString());
        assertEquals("Cold days", winter.getLabel().getName());
        // The label links are kept across the rename, so the three items are still shown.
        assertEquals(3, shown(winter.recyclerView).size());
    }

    @Test
    public void deletingALabelAsksThenRemovesItAndItsLinks() {
        MainActivity activity = start();
        Shop shop = makeShop();
        LabelsFragment labels = openLabels(activity);
        labels.listView.performItemClick(rowView(labels.listView, 0), 0, 0);
        settle();
        ((LabelsFragment) current(activity)).onOptionsItemSelected(new RoboMenuItem(10));
        settle();
        LabelEditFragment edit = (LabelEditFragment) current(activity);

        // Cancel keeps it.
        edit.onOptionsItemSelected(new RoboMenuItem(1));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete Winter?", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.dialog_btn_2).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertNotNull(labelNamed("Winter"));

        edit.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
        settle();

        assertNull(labelNamed("Winter"));
        // Once deleted, no label-item pair in the full model may still point at Winter's id.
        for (LabelItemPair pair : data().getFullModel(false).labelPairs) {
            assertTrue(pair.labelId != shop.winter.getId());
        }
        // The edit screen and the deleted label's items screen are gone: back on the list.
        labels = (LabelsFragment) current(activity);
        // Both the edit screen and the Winter items screen are popped, leaving the all-labels list
        // on top.
        assertTrue(labels.isAllLabels());
        assertEquals("[Summer=0, Create a new label=null]", labelRows(labels).toString());
    }

    @Test
    public void anEmptyOrUsedNameIsRefusedWithItsMessage() {
        MainActivity activity = start();
        makeShop();
        // An empty bundle has no label id, so the edit screen opens for a new label.
        LabelEditFragment edit = AppDriver.open(activity, Screen.SCREEN_LABEL_EDIT, new Bundle());

        // A name made only of spaces counts as empty.
        edit.nameEdit.setText("  ");
        edit.onOptionsItemSelected(new RoboMenuItem(2));
        settle();
        assertEquals("Please enter a name.", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();

        // "summer" collides with the existing "Summer", so the duplicate check ignores case.
        edit.nameEdit.setText("summer");
        edit.onOptionsItemSelected(new RoboMenuItem(2));
        settle();
        assertEquals("A label with this name already exists.", dialogText());

        // Both refusals leave the edit screen on top, and only Winter and Summer are stored.
        assertSame(edit, current(activity));
        assertEquals(2, data().getFullModel(false).labels.size());
    }

    @Test
    public void theItemEditScreenOpensANewLabel() {
        MainActivity activity = start();
        Shop shop = makeShop();
        Bundle args = new Bundle();
        args.putLong("set_id", shop.sledge.getIdSet());
        args.putLong("item_id", shop.sledge.getId());
        args.putString("item_type", "OBJECT");
        // Opens the sledge's edit screen directly, with the same argument keys the item taps pass.
        ItemEditFragment item = AppDriver.open(activity, Screen.SCREEN_ITEM_EDIT, args);

        ViewGroup labelButtons = item.mLabelsLayout;
        // The last child of the labels layout is the button that creates a label.
        labelButtons.getChildAt(labelButtons.getChildCount() - 1).performClick();
        settle();

        LabelEditFragment edit = (LabelEditFragment) current(activity);
        assertEquals("New label", edit.titleView.getText().toString());
        // A new label carries the id -1.
        assertEquals(-1, edit.getLabelId());
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchFindsItemsByEachOfTheirNamesAndATapOpensOne() {
        MainActivity activity = start();
        Shop shop = makeShop();
        SearchFragment search = openSearch(activity);
        assertEquals("Search", activity.getTitle().toString());

        // Name, notes, brand, giver, set and category names.
        String[][] cases = {
                {"sledg", "Sledge"}, {"hand-knit", "2 Wool bodies"}, {"petitb", "2 Wool bodies"},
                {"anna", "Warm coat", "Big pram"}, {"walk gear", "Sledge"}, {"snow toys", "Sledge"},
        };
        // Each case holds the typed text first, then the expected result names in order. Together
        // they cover item name, notes, brand (typed in lower case), giver, and the sledge's set
        // and category names.
        for (String[] searched : cases) {
            type(search, searched[0]);
            assertEquals(searched[0], View.VISIBLE, search.searchRecyclerView.getVisibility());
            assertEquals(searched[0], View.GONE, search.noResultView.getVisibility());
            // subList(1, length) drops the query, leaving the expected names. The query also
            // serves as the failure message.
            assertEquals(searched[0], Arrays.asList(searched).subList(1, searched.length), shown(search.searchRecyclerView));
        }

        // A query that matches nothing swaps the visibility: the no-result view is shown and the
        // results list is gone.
        type(search, "nothing like this");
        assertEquals(View.VISIBLE, search.noResultView.getVisibility());
        assertEquals(View.GONE, search.searchRecyclerView.getVisibility());

        type(search, "sledg");
        boolean grid = data().isGridFavoriteItemDisplay();
        search.onOptionsItemSelected(new RoboMenuItem(7));
        settle();
        // Toggling the display keeps the current results.
        assertEquals(!grid, data().isGridFavoriteItemDisplay());
        assertEquals(Arrays.asList("Sledge"), shown(search.searchRecyclerView));

        tap(search.searchRecyclerView, "Sledge");
        assertTrue(current(activity) instanceof ItemEditFragment);
        assertEquals(shop.sledge.getId(), current(activity).getArguments().getLong("item_id"));
        assertEquals("OBJECT", current(activity).getArguments().getString("item_type"));

        // Back on the search, the results are still there; menu 8 opens the sort screen.
        back(activity);
        // Coming back from the item restores the earlier results without typing again.
        search = (SearchFragment) current(activity);
        assertEquals(Arrays.asList("Sledge"), shown(search.searchRecyclerView));
        search.onOptionsItemSelected(new RoboMenuItem(8));
        settle();
        assertTrue(current(activity) instanceof SortFragment);
    }

    // ---------------------------------------------------------------- sort

    @Test
    public void eachSortModeOrdersTheSearchResultsOnReturn() {
        MainActivity activity = start();
        // Every sortable item gets the notes "sortme", so that one search returns exactly these
        // three.
        clearSampleData(true);
        // A: "zip coat", clothes 0-3 months in Coats, 5, made second.
        // B: "Cotton body", clothes 6-12 months in Bodies, 30, made last.
        // C: "baby mobile", an object, 12, made first.
        ClotheSet coats = clotheSet("Coats", 0, 3);
        ClotheSet bodies = clotheSet("Bodies", 6, 12);
        ObjectSet mobiles = objectSet("Sleep", "Mobiles");
        sortable(mobiles, "baby mobile", 12f, 1000L);
        sortable(coats, "zip coat", 5f, 2000L);
        sortable(bodies, "Cotton body", 30f, 3000L);
        String a = "zip coat", b = "Cotton body", c = "baby mobile";

        SearchFragment search = openSearch(activity);
        type(search, "sortme");

        int[] options = {R.id.sort_categories, R.id.sort_date, R.id.sort_name, R.id.sort_size,
                R.id.sort_price_up, R.id.sort_price_down};
        // Traced from the data: by category, clothes come first with Bodies before Coats (b, a),
        // then the object c; by date, 1000, 2000, 3000 (c, a, b); by name, ignoring case, baby <
        // Cotton < zip (c, b, a); by size, 0-3 months, then 6-12, then the object without a size
        // (a, b, c); by price up, 5, 12, 30 (a, c, b); by price down, 30, 12, 5 (b, c, a).
        List<List<String>> expected = Arrays.asList(
                Arrays.asList(b, a, c), Arrays.asList(c, a, b), Arrays.asList(c, b, a),
                Arrays.asList(a, b, c), Arrays.asList(a, c, b), Arrays.asList(b, c, a));
        for (int i = 0; i < options.length; i++) {
            ((SearchFragment) current(activity)).onOptionsItemSelected(new RoboMenuItem(8));
            settle();
            SortFragment sort = (SortFragment) current(activity);
            // A single tap on an option stores the mode and returns to the search, which shows its
            // results in the new order.
            sort.getView().findViewById(options[i]).performClick();
            settle();
            assertEquals(i + 1, data().getCurrentSorting());
            search = (SearchFragment) current(activity);
            assertEquals("mode " + (i + 1), expected.get(i), shown(search.searchRecyclerView));
        }

        // The sort screen shows the stored choice; its cancel button keeps it.
        search.onOptionsItemSelected(new RoboMenuItem(8));
        settle();
        SortFragment sort = (SortFragment) current(activity);
        // Only the stored mode (6, price down) is marked as selected.
        assertTrue(sort.getView().findViewById(R.id.sort_price_down).isSelected());
        assertFalse(sort.getView().findViewById(R.id.sort_name).isSelected());
        // Cancel returns to the search without changing the stored mode.
        sort.getView().findViewById(R.id.sort_cancel_btn).performClick();
        settle();
        assertEquals(6, data().getCurrentSorting());
        assertTrue(current(activity) instanceof SearchFragment);
    }

    @Test
    public void everyListThatOpensTheSortIsSortedAgainOnReturn() {
        MainActivity activity = start();
        Shop shop = makeShop();
        // Mode 2 is date order, so each list starts in creation order before name order is picked.
        data().setCurrentSorting(2);

        // A label's items.
        LabelsFragment labels = openLabels(activity);
        labels.listView.performItemClick(rowView(labels.listView, 0), 0, 0);
        settle();
        // The order after the sort follows the item names: the wool bodies come last even though
        // their shown text begins with "2".
        assertSortedByNameOnReturn(activity, Arrays.asList("2 Wool bodies", "Warm coat", "Sledge"),
                Arrays.asList("Sledge", "Warm coat", "2 Wool bodies"));
        home(activity);

        // A person's loans.
        data().setCurrentSorting(2);
        // In makeShop only Anna lends, so row 0 is her, with the coat (2000) before the pram
        // (5000).
        LoanListFragment loans = (LoanListFragment) openTile(activity, R.id.home_go_loan_selection);
        loans.listView.performItemClick(rowView(loans.listView, 0), 0, 0);
        settle();
        assertSortedByNameOnReturn(activity, Arrays.asList("Warm coat", "Big pram"),
                Arrays.asList("Big pram", "Warm coat"));
        home(activity);

        // A set's item list.
        data().setCurrentSorting(2);
        Bundle setArgs = new Bundle();
        setArgs.putLong("item_set_id", shop.bodies.getId());
        setArgs.putString("item_type", "CLOTHE");
        AppDriver.open(activity, Screen.SCREEN_ITEM_LIST, setArgs);
        assertSortedByNameOnReturn(activity, Arrays.asList("2 Wool bodies", "Warm coat"),
                Arrays.asList("Warm coat", "2 Wool bodies"));
        home(activity);

        // Packed items.
        data().setCurrentSorting(2);
        // The two packed bags are shown Zebra (100) then Apple (200) by date; name order reverses
        // them.
        openTile(activity, R.id.home_go_packed);
        assertSortedByNameOnReturn(activity, Arrays.asList("Zebra bag", "Apple bag"),
                Arrays.asList("Apple bag", "Zebra bag"));
    }

    /** Checks the shown order, picks "name" on the sort screen and checks the order on return. */
    private static void assertSortedByNameOnReturn(MainActivity activity, List<String> before, List<String> after) {
        // The top fragment is kept so the test can check that the sort screen returns to this same
        // instance.
        Fragment list = current(activity);
        assertEquals(list.getClass().getSimpleName(), before, shown(recyclerOf(list)));
        list.onOptionsItemSelected(new RoboMenuItem(8));
        settle();
        current(activity).getView().findViewById(R.id.sort_name).performClick();
        settle();
        // Picking a sort option pops back to the same fragment object, which then shows its list
        // in the new order.
        assertSame(list, current(activity));
        assertEquals(list.getClass().getSimpleName(), after, shown(recyclerOf(list)));
    }

    // ---------------------------------------------------------------- data and helpers

    private static final class Shop {
        /**
         * Keeps the objects whose ids the tests check or pass as arguments.
         */
        Label winter;
        ClotheSet bodies;
        BabyItem sledge;
    }

    /**
     * Labels Winter (snowflake, blue) on 2 wool bodies, Warm coat (lent by Anna) and a sledge;
     * Summer on nothing. Anna also lent a pram; two bags are packed.
     */
    private static Shop makeShop() {
        // Clears the stored data first, so the totals and rows the tests expect contain only these
        // items.
        clearSampleData(true);
        Shop shop = new Shop();
        shop.bodies = clotheSet("Bodies", 0, 3);
        // Count 2 is what makes the label total 4 and the shown name "2 Wool bodies".
        BabyItem wool = item(shop.bodies, "Wool bodies", 0, 2, 1000L);
        wool.setNotes("hand-knit by grandma");
        wool.setBrand("PetitBateau");
        // item() has already saved the item once; this second save stores the notes and brand set
        // afterwards.
        db().saveItem(wool);
        BabyItem coat = item(shop.bodies, "Warm coat", 0, 1, 2000L);
        coat.setAcquisitionType(AcquisitionType.LOAN);
        coat.setWho("Anna");
        db().saveItem(coat);
        ObjectSet sledges = objectSet("Snow toys", "Walk gear");
        shop.sledge = item(sledges, "Sledge", 0, 1, 3000L);
        // The pram sits in its own set and carries no label, so "anna" finds it in search while
        // Winter does not include it.
        BabyItem pram = item(objectSet("Walks", "Prams"), "Big pram", 0, 1, 5000L);
        pram.setAcquisitionType(AcquisitionType.LOAN);
        pram.setWho("Anna");
        db().saveItem(pram);
        ObjectSet bags = objectSet("Travel", "Bags");
        // State 1 puts both bags on the packed screen, with Zebra made before Apple so date order
        // and name order differ.
        item(bags, "Zebra bag", 1, 1, 100L);
        item(bags, "Apple bag", 1, 1, 200L);

        shop.winter = label("Winter", "ic_label_snowflake", "blue");
        label("Summer", "ic_label_sun", "yellow");
        for (BabyItem labelled : Arrays.asList(wool, coat, shop.sledge)) {
            // One pair per item links it to Winter; these pairs are what the deletion test checks
            // have gone.
            db().saveLabelOfItem(new LabelItemPair(0, shop.winter.getId(), labelled.getId(), 1L, 1L));
        }
        return shop;
    }

    /**
     * Searches the full model for an exact, case-sensitive name match and returns null when none
     * is found.
     */
    private static Label labelNamed(String name) {
        for (Label label : data().getFullModel(false).labels) {
            if (label.getName().equals(name)) {
                return label;
            }
        }
        return null;
    }

    private static ClotheSet clotheSet(String categoryName, int minMonths, int maxMonths) {
        ClotheSet set = new ClotheSet();
        // The category is looked up or made by name under the clothes type, and its id is stored
        // on the set before saving.
        set.setCategoryId(category(CategoryType.CLOTHE, categoryName).getId());
        set.setMinSizeMonths(minMonths);
        set.setMaxSizeMonths(maxMonths);
        db().saveItemSet(set);
        return set;
    }

    private static BabyItem item(ItemGroup set, String name, int state, int count, long createdAt) {
        // The item class follows the set class: a ClotheSet gets a ClotheItem, any other group an
        // ObjectItem.
        BabyItem item = set instanceof ClotheSet ? new ClotheItem(set.getId()) : new ObjectItem(set.getId());
        item.setName(name);
        item.setColor("blue");
        item.setState(state);
        item.setCount(count);
        item.setCreatedAt(createdAt);
        // The item is saved at once, so it has an id before the caller changes and saves it again.
        db().saveItem(item);
        return item;
    }

    /**
     * Sets the cost used by the price sorts and the "sortme" notes used to find the item, then
     * saves again.
     */
    private static void sortable(ItemGroup set, String name, float cost, long createdAt) {
        BabyItem item = item(set, name, 0, 1, createdAt);
        item.setCost(cost);
        item.setNotes("sortme");
        db().saveItem(item);
    }

    private static LabelsFragment openLabels(MainActivity activity) {
        return (LabelsFragment) openTile(activity, R.id.home_go_labels_selection);
    }

    private static SearchFragment openSearch(MainActivity activity) {
        // Assumes the home screen is on top; its menu id 9 opens the search.
        HomeFragment home = (HomeFragment) current(activity);
        home.onOptionsItemSelected(new RoboMenuItem(9));
        settle();
        return (SearchFragment) current(activity);
    }

    private static void type(SearchFragment search, String text) {
        // settle() after setText lets the search run before results are read.
        search.searchEditText.setText(text);
        settle();
    }

    private static String dialogText() {
        // Reads the message body of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simple_text)).getText().toString();
    }

    private static void assertSame(Object expected, Object actual) {
        // Delegates to JUnit's assertSame, which compares identity rather than equals.
        org.junit.Assert.assertSame(expected, actual);
    }

    private static BuyableListAdapter labelAdapter(LabelsFragment labels) {
        // The list view wraps the label adapter in a HeaderViewListAdapter, so the inner adapter
        // is unwrapped to index label rows from 0.
        return (BuyableListAdapter) ((HeaderViewListAdapter) labels.listView.getAdapter()).getWrappedAdapter();
    }

    private static List<String> labelRows(LabelsFragment labels) {
        BuyableListAdapter adapter = labelAdapter(labels);
        List<String> rows = new ArrayList<>();
        // Every adapter row is included, the create row among them.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).title + "=" + adapter.getItem(i).rightText);
        }
        return rows;
    }

    private static RecyclerView recyclerOf(Fragment fragment) {
        return findRecycler(fragment.getView());
    }

    private static RecyclerView findRecycler(View view) {
        // A depth-first search that returns the first visible RecyclerView, skipping hidden ones,
        // or null when there is none.
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> shown(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        for (View view : itemViews(recycler)) {
            // Each row's shown name, with any count prefix.
            names.add(((TextView) view.findViewById(R.id.item_sub_title)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView recycler, String shownName) {
        for (View view : itemViews(recycler)) {
            // Clicks the first row whose shown text matches exactly, then settles; a name that is
            // not shown fails the test with an AssertionError.
            if (((TextView) view.findViewById(R.id.item_sub_title)).getText().toString().equals(shownName)) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("not shown: " + shownName);
    }
}

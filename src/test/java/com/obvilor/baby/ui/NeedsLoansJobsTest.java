/*
 * Robolectric tests of the needs lists, the loans, gifts and lent-out lists, and the maternity
 * bag, each reached through its home tile. Each test clears the stored data, builds sets and items
 * through makeNeeds, makeLoans or inline code, and opens the tile with openTile. The tests then
 * check the header text, the adapter rows read as "title=rightText", the image strips inside need
 * rows, and the arguments passed to the screen a row or image opens. Item state numbers choose the
 * list an item appears in, as makeNeeds sets them up: 4 is urgent, 5 is waiting and 6 is on the
 * list.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.BuyableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static com.obvilor.baby.AppDriver.back;
import static com.obvilor.baby.AppDriver.category;
import static com.obvilor.baby.AppDriver.clearSampleData;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.db;
import static com.obvilor.baby.AppDriver.itemViews;
import static com.obvilor.baby.AppDriver.objectSet;
import static com.obvilor.baby.AppDriver.openTile;
import static com.obvilor.baby.AppDriver.rowView;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The needs lists, loans / gifts / lent-to and the maternity bag, reached from the home
 * screen's tiles as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedsLoansJobsTest {

    // ---------------------------------------------------------------- needs

    @Test
    public void urgentNeedsGroupClothesAndObjectsAndOpenTheSetAndTheItem() {
        MainActivity activity = start();
        // The needs data is built after start(), so the tile opened next sees it.
        Needs needs = makeNeeds();

        // Urgent items are White body (count 2, state 4) and City stroller (state 4), giving 2
        // pieces of clothing and 1 item.
        NeedsListFragment screen = openTile(activity, R.id.home_go_missing_urgent_selection);

        assertEquals("Urgent", activity.getTitle().toString());
        assertEquals("Still needed: 2 pieces of clothing and 1 item", screen.headerText.getText().toString());
        assertEquals(View.VISIBLE, screen.headerImage.getVisibility());
        // Rows alternate between a category with its total and the sets under it: Clothes, then
        // the bodies set titled by getSubtitle, then Equipment and Stroller. Socks need nothing,
        // so they have no row.
        List<String> rows = rows(screen.adapter);
        assertEquals(4, rows.size());
        assertEquals("Clothes=2", rows.get(0));
        assertEquals(needs.bodies.getSubtitle(activity) + "=2", rows.get(1));
        assertEquals("Equipment=1", rows.get(2));
        assertEquals("Stroller=1", rows.get(3));

        // The row's image strip holds the urgent item, named with its count.
        View bodiesRow = rowView(screen.needsListView, 1);
        // Only White body is urgent in the bodies set, so the strip holds one image, named with
        // its count prefix.
        List<View> images = images(bodiesRow);
        assertEquals(1, images.size());
        assertEquals("2 White body", ((TextView) images.get(0).findViewById(R.id.buyable_item_name)).getText().toString());

        // A row opens its set's items.
        screen.needsListView.performItemClick(bodiesRow, 1, screen.adapter.getItemId(1));
        // Tapping a set row opens that set's item list, passing the set id and the kind "CLOTHE".
        settle();
        assertTrue(current(activity) instanceof ItemListFragment);
        Bundle listArgs = current(activity).getArguments();
        assertEquals(needs.bodies.getId(), listArgs.getLong("item_set_id"));
        assertEquals("CLOTHE", listArgs.getString("item_type"));

        // Back, an image of an object opens that object as an object.
        activity.onBackPressed();
        settle();
        // After back, the needs fragment is read again from the top of the stack.
        screen = (NeedsListFragment) current(activity);
        // Row 3 is the Stroller set; its only image is the city stroller.
        images(rowView(screen.needsListView, 3)).get(0).performClick();
        settle();
        assertTrue(current(activity) instanceof ItemEditFragment);
        Bundle editArgs = current(activity).getArguments();
        assertEquals(needs.cityStroller.getId(), editArgs.getLong("item_id"));
        // The image passes the item id, its set id and the kind "OBJECT", and the edit screen
        // loads an ObjectItem.
        assertEquals(needs.stroller.getId(), editArgs.getLong("set_id"));
        assertEquals("OBJECT", editArgs.getString("item_type"));
        assertTrue(((ItemEditFragment) current(activity)).mItem instanceof ObjectItem);
    }

    @Test
    public void eachNeedTileShowsItsOwnStateAndTheHeaderNamesOnlyTheKindsThere() {
        MainActivity activity = start();
        makeNeeds();

        // Only clothes wait.
        NeedsListFragment wait = openTile(activity, R.id.home_go_missing_wait_selection);
        assertEquals("Waiting", activity.getTitle().toString());
        // Only Striped body has state 5, so the header counts one piece of clothing.
        assertEquals("Still needed: 1 piece of clothing", wait.headerText.getText().toString());
        // The rows are the Clothes category and the bodies set.
        assertEquals(2, rows(wait.adapter).size());
        assertEquals("Striped body", ((TextView) images(rowView(wait.needsListView, 1)).get(0)
                .findViewById(R.id.buyable_item_name)).getText().toString());
        // Back from a tile screen returns to the home screen, ready for the next openTile.
        back(activity);

        // Only objects are on the list: no " and " before them.
        NeedsListFragment onList = openTile(activity, R.id.home_go_missing_list_selection);
        assertEquals("On the list", activity.getTitle().toString());
        assertEquals("Still needed: 1 item", onList.headerText.getText().toString());
        // Only the bouncer has state 6, so a single Equipment category and its set are listed.
        assertEquals("[Equipment=1, Bouncer=1]", rows(onList.adapter).toString());
        back(activity);

        // All needs: every pending state, no status icon.
        NeedsListFragment all = openTile(activity, R.id.home_go_all_missing_selection);
        assertEquals("All needs", activity.getTitle().toString());
        // The all-needs tile hides the status icon that the single-state tiles show.
        assertEquals(View.GONE, all.headerImage.getVisibility());
        // 2 white + 1 striped gives 3 pieces; stroller + bouncer gives 2 items.
        assertEquals("Still needed: 3 pieces of clothing and 2 items", all.headerText.getText().toString());
        // Urgent images come before waiting ones.
        List<View> bodies = images(rowView(all.needsListView, 1));
        assertEquals("2 White body", ((TextView) bodies.get(0).findViewById(R.id.buyable_item_name)).getText().toString());
        // Within a set's strip, urgent items come before waiting ones.
        assertEquals("Striped body", ((TextView) bodies.get(1).findViewById(R.id.buyable_item_name)).getText().toString());
    }

    @Test
    public void withNothingNeededTheNeedsScreenSaysSoAndHidesTheList() {
        MainActivity activity = start();
        // No items are added after clearing, so every need count is zero.
        clearSampleData(false);

        NeedsListFragment screen = openTile(activity, R.id.home_go_missing_urgent_selection);

        assertEquals("Urgent", activity.getTitle().toString());
        assertEquals("Nothing is needed for now.", screen.headerText.getText().toString());
        // With nothing needed, the header carries the message and the list is hidden.
        assertEquals(View.GONE, screen.needsListView.getVisibility());
    }

    // ---------------------------------------------------------------- loans, gifts, lent to

    @Test
    public void loansListOnePersonPerRowThenHerItemsWhichOpenSortAndToggle() {
        MainActivity activity = start();
        Loans loans = makeLoans();

        LoanListFragment people = openTile(activity, R.id.home_go_loan_selection);
        assertEquals("Loans", activity.getTitle().toString());
        // Lenders are Anna and Bruno; Chloe's gift and Dora's lent-out items do not count here.
        assertEquals("2 people lent you items", people.headerText.getText().toString());
        // Totals are in pieces: Anna 2 bodies + 1 stroller = 3, Bruno 1 bouncer.
        assertEquals("[Anna=3, Bruno=1]", personRows(people));

        // Anna's row opens her items.
        ListView list = people.listView;
        list.performItemClick(rowView(list, 0), 0, 0);
        settle();
        LoanListFragment anna = (LoanListFragment) current(activity);
        // The person's screen reuses LoanListFragment, opened for one named person.
        assertEquals("Anna", anna.getPersonName());
        assertEquals("Anna lent you 2 pieces of clothing and 1 item", anna.headerText.getText().toString());
        // A person's screen shows items in the recycler and hides the people list.
        assertEquals(View.VISIBLE, anna.recyclerView.getVisibility());
        assertEquals(View.GONE, anna.listView.getVisibility());
        // There is one row per item, not per piece, so Anna's 2 bodies and 1 stroller give 2 rows.
        assertEquals(2, itemViews(anna.recyclerView).size());

        // Menu 7 toggles the display and rebuilds the list as a grid.
        boolean grid = data().isGridFavoriteItemDisplay();
        anna.onOptionsItemSelected(new RoboMenuItem(7));
        settle();
        assertEquals(!grid, data().isGridFavoriteItemDisplay());
        // The span count follows the new flag: 3 columns for grid, 1 for list; the item count must
        // not change.
        assertEquals(grid ? 1 : 3, ((StaggeredGridLayoutManager) anna.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(2, itemViews(anna.recyclerView).size());

        // A tap opens the item with its type.
        View first = itemViews(anna.recyclerView).get(0);
        // The row order is not asserted, so the tapped item is found by the name the row shows.
        BabyItem tapped = itemOf(first, loans.annaBody, loans.annaStroller);
        first.performClick();
        settle();
        assertTrue(current(activity) instanceof ItemEditFragment);
        assertEquals(tapped.getId(), current(activity).getArguments().getLong("item_id"));
        // getKind() gives the same type string that the screen passes as "item_type".
        assertEquals(tapped.getKind().toString(), current(activity).getArguments().getString("item_type"));
        back(activity);

        // Menu 8 opens the sort screen.
        ((LoanListFragment) current(activity)).onOptionsItemSelected(new RoboMenuItem(8));
        // Menu id 8 opens the sort screen from a person's items.
        settle();
        assertTrue(current(activity) instanceof SortFragment);
    }

    @Test
    public void giftsAndLentToCountOnlyTheirOwnItems() {
        MainActivity activity = start();
        makeLoans();

        LoanListFragment gifts = openTile(activity, R.id.home_go_gift_selection);
        assertEquals("Gifts", activity.getTitle().toString());
        assertEquals("1 person gave you items", gifts.headerText.getText().toString());
        // Chloe's one gift item has count 4, and the total counts pieces.
        assertEquals("[Chloe=4]", personRows(gifts));
        gifts.listView.performItemClick(rowView(gifts.listView, 0), 0, 0);
        settle();
        LoanListFragment chloe = (LoanListFragment) current(activity);
        // Only objects: no " and " before them.
        assertEquals("Chloe gave you 4 items", chloe.headerText.getText().toString());
        back(activity);
        // Two backs, first to the gifts list and then to home, before the lent-out tile is opened.
        back(activity);

        // Lent to: only what is still lent counts.
        LoanListFragment lent = openTile(activity, R.id.home_go_lent_to_selection);
        assertEquals("Lent out", activity.getTitle().toString());
        // Eve's body has its lent flag off, so only Dora counts as a borrower.
        assertEquals("You lent items to 1 person", lent.headerText.getText().toString());
        assertEquals("[Dora=2]", personRows(lent));
        lent.listView.performItemClick(rowView(lent.listView, 0), 0, 0);
        settle();
        LoanListFragment dora = (LoanListFragment) current(activity);
        // Dora holds one item of 2 bodies, all clothing.
        assertEquals("You lent Dora 2 pieces of clothing", dora.headerText.getText().toString());
    }

    @Test
    public void withNoLoanTheScreenSaysSoAndHidesTheList() {
        MainActivity activity = start();
        clearSampleData(false);

        LoanListFragment screen = openTile(activity, R.id.home_go_loan_selection);

        assertEquals("Nobody has lent you anything yet.", screen.headerText.getText().toString());
        assertEquals(View.GONE, screen.listView.getVisibility());
        // With no loans, both the people list and the item recycler are hidden.
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
    }

    // ---------------------------------------------------------------- maternity bag

    @Test
    public void maternityBagCountsWhatIsReadyForTheBirthAndTheStay() {
        MainActivity activity = start();
        clearSampleData(false);
        // Bodies: 3 for the birth and 2 for the stay, 4 ready: the birth is covered, 1 misses
        // for the stay.
        ClotheSet bodies = clotheSet("Bodies", 0, 3);
        // As the comment above says, 3 bodies are planned for the birth and 2 for the stay.
        bodies.setDoneCount(3);
        bodies.setPendingCount(2);
        db().saveItemSet(bodies);
        // One item with count 4 in state 0 means 4 bodies are ready. The birth takes 3 of them
        // (3/3 DONE), leaving 1 of 2 for the stay (1 missing).
        item(bodies, "White body", 0, 4);
        // Bag: 1 for the birth, none ready.
        ObjectSet bag = objectSet("Travel", "Changing bag");
        // The bag is planned at 1 for the birth with nothing ready, so it is 1 missing.
        bag.setDoneCount(1);
        db().saveItemSet(bag);

        MaternityListFragment screen = openTile(activity, R.id.home_go_maternity_selection);

        assertEquals("Maternity bag", activity.getTitle().toString());
        // 1 missing bag + 1 missing stay body = 2.
        assertEquals("2 items are still missing from the bag", screen.headerText.getText().toString());
        // The link to the settings is hidden once something is planned.
        assertEquals(View.GONE, screen.headerGoParameters.getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            BuyableListAdapter.BaseItem row = screen.adapter.getItem(i);
            String line = row.title + "=" + row.rightText;
            // Section rows are plain BaseItems and show only "done/planned". Set rows are Items
            // that add their status and, when present, a missing text.
            if (row instanceof BuyableListAdapter.Item) {
                line += " " + ((BuyableListAdapter.Item) row).status;
                if (((BuyableListAdapter.Item) row).statusText != null) {
                    line += " " + ((BuyableListAdapter.Item) row).statusText;
                }
            }
            rows.add(line);
        }
        String bodiesTitle = bodies.getSubtitle(activity);
        // Set rows show the planned count as right text: 3 and 2 for the bodies, 1 for the bag.
        assertEquals("[Clothes for the birth=3/3, " + bodiesTitle + "=3 DONE, "
                + "Equipment for the birth=0/1, Changing bag=1 URGENT 1 missing, "
                + "Clothes for the stay=1/2, " + bodiesTitle + "=2 URGENT 1 missing]", rows.toString());

        // A row opens its set's items.
        screen.listView.performItemClick(rowView(screen.listView, 3), 3, screen.adapter.getItemId(3));
        // Row 3 is the changing bag set, which opens as an OBJECT item list.
        settle();
        assertTrue(current(activity) instanceof ItemListFragment);
        assertEquals(bag.getId(), current(activity).getArguments().getLong("item_set_id"));
        assertEquals("OBJECT", current(activity).getArguments().getString("item_type"));
    }

    @Test
    public void anEmptyMaternityBagLinksToTheSettings() {
        MainActivity activity = start();
        clearSampleData(false);

        MaternityListFragment screen = openTile(activity, R.id.home_go_maternity_selection);

        // An empty bag explains itself and shows a link to the settings.
        assertEquals("Nothing is planned for the maternity bag yet. You can add the usual items from the settings.",
                screen.headerText.getText().toString());
        assertEquals(View.VISIBLE, screen.headerGoParameters.getVisibility());
        // The link opens the settings screen.
        screen.headerGoParameters.performClick();
        settle();
        assertTrue(current(activity) instanceof SettingsFragment);
    }

    // ---------------------------------------------------------------- data and helpers

    private static final class Needs {
        /**
         * Keeps the objects whose ids the needs tests check.
         */
        ClotheSet bodies;
        ObjectSet stroller;
        ObjectItem cityStroller;
    }

    /**
     * Bodies (clothes): 2 urgent, 1 waiting. Stroller (object): 1 urgent. Bouncer (object): 1 on
     * the list. Socks (clothes): nothing needed.
     */
    private static Needs makeNeeds() {
        // clearSampleData(false) is called here and in each test that builds nothing, so only the
        // items added next are counted.
        clearSampleData(false);
        Needs needs = new Needs();
        needs.bodies = clotheSet("Bodies", 0, 3);
        item(needs.bodies, "White body", 4, 2);
        // State 5 (waiting) keeps Striped body off the urgent tile but on the all-needs tile.
        item(needs.bodies, "Striped body", 5, 1);
        ClotheSet socks = clotheSet("Socks", 3, 6);
        // State 0 is not a need, so the socks set never gets a row.
        item(socks, "Wool socks", 0, 3);
        needs.stroller = objectSet("Walks", "Stroller");
        // The cast holds because item() creates an ObjectItem for an ObjectSet.
        needs.cityStroller = (ObjectItem) item(needs.stroller, "City stroller", 4, 1);
        ObjectSet bouncer = objectSet("Sleep", "Bouncer");
        // State 6 places the bouncer only on the "On the list" tile.
        item(bouncer, "Rocking bouncer", 6, 1);
        return needs;
    }

    private static final class Loans {
        /**
         * Anna's two items, used to work out which one a tapped row shows.
         */
        BabyItem annaBody;
        BabyItem annaStroller;
    }

    /**
     * Anna lent 2 bodies and a stroller, Bruno a bouncer; Chloe gave 4 bibs; Dora has 2 bodies
     * still lent, Eve's was given back.
     */
    private static Loans makeLoans() {
        clearSampleData(false);
        Loans loans = new Loans();
        ClotheSet bodies = clotheSet("Bodies", 0, 3);
        ObjectSet stroller = objectSet("Walks", "Stroller");
        ObjectSet bibs = objectSet("Meals", "Bibs");
        // The acquisition type and giver are saved after the item already exists.
        loans.annaBody = acquired(item(bodies, "Blue body", 0, 2), AcquisitionType.LOAN, "Anna");
        loans.annaStroller = acquired(item(stroller, "City stroller", 0, 1), AcquisitionType.LOAN, "Anna");
        acquired(item(stroller, "Bouncer", 0, 1), AcquisitionType.LOAN, "Bruno");
        acquired(item(bibs, "Bibs", 0, 4), AcquisitionType.GIFT, "Chloe");
        BabyItem lent = item(bodies, "Red body", 0, 2);
        // The lent flag and the borrower's name are what place Dora on the lent-out tile.
        lent.setLent(true);
        lent.setLentToName("Dora");
        db().saveItem(lent);
        BabyItem back = item(bodies, "Green body", 0, 1);
        // Eve keeps a name but has the lent flag off, so she must not appear on the lent-out tile.
        back.setLent(false);
        back.setLentToName("Eve");
        db().saveItem(back);
        return loans;
    }

    private static ClotheSet clotheSet(String categoryName, int minMonths, int maxMonths) {
        ClotheSet set = new ClotheSet();
        set.setCategoryId(category(CategoryType.CLOTHE, categoryName).getId());
        // This builder also stores the category name on the set.
        set.setNameCategory(categoryName);
        set.setMinSizeMonths(minMonths);
        set.setMaxSizeMonths(maxMonths);
        db().saveItemSet(set);
        return set;
    }

    private static BabyItem item(ItemGroup set, String name, int state, int count) {
        // A ClotheSet gets a ClotheItem and any other group an ObjectItem; the item is saved at
        // once so it has an id.
        BabyItem item = set instanceof ClotheSet ? new ClotheItem(set.getId()) : new ObjectItem(set.getId());
        item.setName(name);
        item.setColor("blue");
        item.setState(state);
        item.setCount(count);
        db().saveItem(item);
        return item;
    }

    private static BabyItem acquired(BabyItem item, AcquisitionType type, String who) {
        // Sets the acquisition type and person, saves again, and returns the same item so calls
        // can be chained.
        item.setAcquisitionType(type);
        item.setWho(who);
        db().saveItem(item);
        return item;
    }

    private static List<String> rows(BuyableListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        // Reads every adapter row as "title=rightText"; section and set rows alike are included.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).title + "=" + adapter.getItem(i).rightText);
        }
        return rows;
    }

    private static String personRows(LoanListFragment screen) {
        // The people list's adapter is wrapped for its header, so the inner adapter is unwrapped
        // to read rows from 0.
        BuyableListAdapter adapter = (BuyableListAdapter) ((android.widget.HeaderViewListAdapter)
                screen.listView.getAdapter()).getWrappedAdapter();
        return rows(adapter).toString();
    }

    /** The image views of a row's image strip. */
    private static List<View> images(View row) {
        // A row with no custom content returns an empty list. Otherwise the image views are the
        // children of the first child's first child.
        ViewGroup content = row.findViewById(R.id.buyable_expanded_custom_content);
        List<View> images = new ArrayList<>();
        if (content.getChildCount() == 0) {
            return images;
        }
        ViewGroup strip = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            images.add(strip.getChildAt(i));
        }
        return images;
    }

    /** The item among the given ones that a recycler row shows. */
    private static BabyItem itemOf(View row, BabyItem... items) {
        // endsWith allows for the count prefix, as in "2 Blue body"; a text that matches no given
        // item fails the test.
        String text = ((TextView) row.findViewById(R.id.item_sub_title)).getText().toString();
        for (BabyItem item : items) {
            if (text.endsWith(item.getName())) {
                return item;
            }
        }
        throw new AssertionError("no item for " + text);
    }

}

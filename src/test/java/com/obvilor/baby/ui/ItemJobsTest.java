/*
 * Robolectric tests that drive MainActivity through the AppDriver helpers: start an activity, save
 * sets, categories and items to the database, open a screen, click, then call settle() before
 * reading the current fragment. Each test checks the title, the add button's visibility and the
 * visible recycler rows, which rows() flattens into strings. openSetFromSetList reaches an item
 * list by clicking the set's row in the set list. Display mode and sort changes are checked to
 * survive a fresh start() and to return to the same fragment instance.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.ItemAdapter;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obvilor.baby.AppDriver.args;
import static com.obvilor.baby.AppDriver.clotheSet;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.item;
import static com.obvilor.baby.AppDriver.objectSet;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.recycler;
import static com.obvilor.baby.AppDriver.rowView;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The item lists: a set's or a category's items, and the packed and gone items. */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {

    @Test
    public void aSetOpensOnItsItemsGroupedByStateUnderTheSetHeader() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        // Going by the expected rows below, state 4 lists under Wanted, 0 under Available, 1 under
        // Packed away and 3 under Gone, and the groups follow that order whatever order the items
        // were saved in.
        item(set, "Old pram", 3, 0f);
        item(set, "City stroller", 0, 0f);
        item(set, "Rain cover", 4, 0f);
        item(set, "Travel stroller", 1, 0f);

        ItemListFragment list = openSetFromSetList(activity, set);

        assertEquals("Walks", activity.getTitle().toString());
        // A set list starts with a "header" row for the set, then each state group's divider
        // followed by its items.
        assertEquals(Arrays.asList("header Stroller", "Wanted", "Rain cover", "Available", "City stroller",
                "Packed away", "Travel stroller", "Gone", "Old pram"), rows(list));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.add_item_button).getVisibility());
    }

    @Test
    public void aCategoryHeaderOpensTheCategoryItemsWithoutAnAddButton() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        ItemCategory category = new ItemCategory(0L, CategoryType.CLOTHE, "Bodies", "ic_baby_clothe_body", 1L, 1L, null);
        db.saveCategory(category);
        clothe(clotheSet(category, 3, 6), "White body");
        clothe(clotheSet(category, 12, 0), "Blue body");

        SetListFragment sets = open(activity, Screen.SCREEN_ITEM_SET_LIST, args("item_type", "CLOTHE", "category_id", category.getId()));
        ListView rowsView = sets.getView().findViewById(R.id.list_set_list_view);
        // Clicking position 0 with that row's own adapter id opens the category's items rather
        // than a single set.
        rowsView.performItemClick(null, 0, rowsView.getAdapter().getItemId(0));
        settle();

        ItemListFragment list = (ItemListFragment) current(activity);
        assertEquals("Bodies", activity.getTitle().toString());
        // Unlike a set's list, a category's list has no header row, and both clothes, saved
        // without a state, fall under Available.
        assertEquals(Arrays.asList("Available", "White body", "Blue body"), rows(list));
        assertEquals(View.GONE, list.getView().findViewById(R.id.add_item_button).getVisibility());
    }

    @Test
    public void theDisplayModeIsRememberedAndTheSortReordersOnReturn() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        item(set, "Cheap", 0, 10f);
        item(set, "Dear", 0, 30f);
        item(set, "Middle", 0, 20f);
        ItemListFragment list = openSetFromSetList(activity, set);
        // A span count of 1 is the plain list mode, and with it the three items appear as Cheap,
        // Dear, Middle.
        assertEquals(1, spanCount(list));
        assertEquals(Arrays.asList("header Stroller", "Available", "Cheap", "Dear", "Middle"), rows(list));

        // Per the next assertion, the option with id 7 switches the list to a three-column grid.
        list.onOptionsItemSelected(new RoboMenuItem(7));
        settle();
        assertEquals(3, spanCount(list));
        // A fresh start() rebuilds the activity and fragment, so a span count of 3 here shows the
        // mode was stored outside the old fragment.
        list = openSetFromSetList(start(), set);
        assertEquals(3, spanCount(list));

        MainActivity shown = (MainActivity) list.getActivity();
        // The option with id 8 opens SortFragment on top of the list.
        list.onOptionsItemSelected(new RoboMenuItem(8));
        settle();
        SortFragment sort = (SortFragment) current(shown);
        // Sorting by price downward orders costs 30, 20, 10, giving Dear, Middle, Cheap.
        sort.getView().findViewById(R.id.sort_price_down).performClick();
        settle();

        // assertSame checks that leaving the sort screen returns to this same list instance, which
        // has re-sorted its rows.
        assertSame(list, current(shown));
        assertEquals(Arrays.asList("header Stroller", "Available", "Dear", "Middle", "Cheap"), rows(list));
    }

    @Test
    public void theAddButtonOpensANewItemOfTheSetOrTheUpgradeDialogPastTheFreeLimit() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        ItemListFragment list = openSetFromSetList(activity, set);
        list.getView().findViewById(R.id.add_item_button).performClick();
        settle();
        ItemEditFragment edit = (ItemEditFragment) current(activity);
        assertEquals(set.getId(), edit.getArguments().getLong("set_id"));
        // An item id argument of -1 marks the edit screen as creating a new item rather than
        // editing one.
        assertEquals(-1, edit.getItemIdArg());
        assertEquals(activity.getString(R.string.item_title_create), activity.getTitle().toString());

        BabyItem many = item(set, "Nappies", 0, 0f);
        // A count of 200 on one item is enough here to pass the free limit, so the next add press
        // must not open the edit screen.
        many.setCount(200);
        data().getDatabase().saveItem(many);
        // The list is reopened so it is built after the enlarged item was saved.
        list = openSetFromSetList(activity, set);
        list.getView().findViewById(R.id.add_item_button).performClick();
        settle();
        // Past the limit the list stays current and only the upgrade dialog opens.
        assertSame(list, current(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.upgrade_dialog_message_item_count),
                ((TextView) dialog.findViewById(R.id.dialog_simple_text)).getText().toString());
    }

    @Test
    public void tappingAnItemOpensItForEditing() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        item(set, "City stroller", 0, 0f);
        BabyItem rain = item(set, "Rain cover", 0, 0f);
        ItemListFragment list = openSetFromSetList(activity, set);

        // rowView picks the row by the text rows() would report for it, here the item's subtitle.
        rowView(list, "Rain cover").performClick();
        settle();

        ItemEditFragment edit = (ItemEditFragment) current(activity);
        assertEquals(rain.getId(), edit.getItemIdArg());
        assertEquals("Rain cover", ((TextView) edit.getView().findViewById(R.id.item_label_edit_text)).getText().toString());
    }

    @Test
    public void packedAndGoneItemsAreListedFromHomeWithTheirCounts() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        ItemCategory bodies = new ItemCategory(0L, CategoryType.CLOTHE, "Bodies", "ic_baby_clothe_body", 1L, 1L, null);
        data().getDatabase().saveCategory(bodies);
        BabyItem packedBody = clothe(clotheSet(bodies, 3, 0), "Packed body");
        // The body is moved to state 1 so it joins the packed list alongside the pram.
        packedBody.setState(1);
        packedBody.setCost(10f);
        data().getDatabase().saveItem(packedBody);
        BabyItem packedPram = item(set, "Packed pram", 1, 30f);
        // A count of 2 makes the pram's row read "2 Packed pram" and adds 2 to the object total in
        // the header.
        packedPram.setCount(2);
        data().getDatabase().saveItem(packedPram);
        item(set, "Sold pram", 3, 0f);
        item(set, "Used pram", 0, 0f);
        // A fresh start() builds the home screen after all items are saved.
        activity = start();

        activity.findViewById(R.id.home_go_packed).performClick();
        settle();
        ItemsFragment packed = (ItemsFragment) current(activity);
        assertEquals(activity.getString(R.string.items_selection_title_packed), activity.getTitle().toString());
        // The header counts 1 clothing item and 2 object pieces; Sold pram and Used pram are not
        // packed, so they are left out.
        assertEquals(Arrays.asList("header 1 piece of clothing and 2 items", "Packed away", "Packed body", "2 Packed pram"),
                rows(packed));

        packed.onOptionsItemSelected(new RoboMenuItem(7));
        settle();
        assertEquals(3, ((StaggeredGridLayoutManager) recycler(packed).getLayoutManager()).getSpanCount());
        // The grid choice for this screen is read back through data(), the same store the item
        // list's mode survived in.
        assertTrue(data().isGridFavoriteItemDisplay());
        packed.onOptionsItemSelected(new RoboMenuItem(8));
        settle();
        ((SortFragment) current(activity)).getView().findViewById(R.id.sort_price_down).performClick();
        settle();
        assertSame(packed, current(activity));
        // Sorting by price downward puts the pram (30) ahead of the body (10).
        assertEquals(Arrays.asList("header 1 piece of clothing and 2 items", "Packed away", "2 Packed pram", "Packed body"),
                rows(packed));

        rowView(packed, "2 Packed pram").performClick();
        settle();
        assertEquals(packedPram.getId(), ((ItemEditFragment) current(activity)).getItemIdArg());

        // Two back presses leave the edit screen and then the packed list, returning to home where
        // home_go_gone can be clicked.
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        activity.findViewById(R.id.home_go_gone).performClick();
        settle();
        // Only Sold pram has state 3, so the gone list holds one item and its header reads "1
        // item".
        assertEquals(Arrays.asList("header 1 item", "Gone", "Sold pram"), rows((Fragment) current(activity)));
    }

    // ---------------------------------------------------------------------------------------

    private static ItemListFragment openSetFromSetList(MainActivity activity, ObjectSet set) {
        // The set list is opened for objects in the set's own category, so the set is among its
        // rows.
        SetListFragment sets = open(activity, Screen.SCREEN_ITEM_SET_LIST,
                args("item_type", "OBJECT", "category_id", set.getCategoryId()));
        ListView rowsView = sets.getView().findViewById(R.id.list_set_list_view);
        // The list may hold other sets, so rows are scanned for the one whose adapter id equals
        // the set's id.
        for (int i = 0; i < rowsView.getAdapter().getCount(); i++) {
            if (rowsView.getAdapter().getItemId(i) == set.getId()) {
                rowsView.performItemClick(null, i, set.getId());
                settle();
                return (ItemListFragment) current(activity);
            }
        }
        // Reached only when no row carries the set's id, failing the calling test.
        throw new AssertionError("no row for the set");
    }

    private static BabyItem clothe(ClotheSet set, String name) {
        // The clothing item is tied to its set by the set's id, and a colour is filled in before
        // it is saved.
        ClotheItem item = new ClotheItem(set.getId());
        item.setName(name);
        item.setColor("pink");
        data().getDatabase().saveItem(item);
        return item;
    }

    private static int spanCount(Fragment screen) {
        // Both list and grid modes use a StaggeredGridLayoutManager, so the span count alone tells
        // them apart: 1 for the list, 3 for the grid.
        return ((StaggeredGridLayoutManager) recycler(screen).getLayoutManager()).getSpanCount();
    }

    /** The rows as shown, top to bottom: "header <title>", divider titles and item subtitles. */
    static List<String> rows(Fragment screen) {
        RecyclerView view = recycler(screen);
        List<View> children = new ArrayList<>();
        // Only laid-out children are read, so rows lists what is on screen, not the whole adapter.
        for (int i = 0; i < view.getChildCount(); i++) {
            children.add(view.getChildAt(i));
        }
        // Child order can differ from adapter order, so the children are sorted by adapter
        // position to read them top to bottom.
        children.sort((a, b) -> Integer.compare(view.getChildAdapterPosition(a), view.getChildAdapterPosition(b)));
        List<String> rows = new ArrayList<>();
        for (View child : children) {
            RecyclerView.ViewHolder holder = view.getChildViewHolder(child);
            // A divider's view is itself the TextView holding the group title.
            if (holder instanceof ItemAdapter.DividerViewHolder) {
                rows.add(((TextView) child).getText().toString());
            } else if (holder instanceof ItemAdapter.ItemViewHolder) {
                // Item rows are reported by their subtitle view, which for the pram includes its
                // count prefix.
                rows.add(((TextView) child.findViewById(R.id.item_sub_title)).getText().toString());
            } else if (holder instanceof ItemListFragment.SetHeaderViewHolder) {
                rows.add("header " + ((ItemListFragment.SetHeaderViewHolder) holder).titleText.getText());
            } else if (holder instanceof ItemsFragment.HeaderViewHolder) {
                // Views from any other holder type add no row.
                rows.add("header " + ((ItemsFragment.HeaderViewHolder) holder).text.getText());
            }
        }
        return rows;
    }
}

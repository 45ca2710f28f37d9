/*
 * Drives the equipment and clothes category screens through the running activity, the way a user
 * would. Each test starts the app, stores categories, sets and items directly through
 * BabyDatabase, then taps buttons or picks menu entries. After each step it calls settle() and
 * then reads the fragment now shown, its arguments and its views, and finally checks the stored
 * rows. The helpers at the end build sets with a need count, find a category by type and name, and
 * count the categories of both types. They also lay the RecyclerView out on a tall surface so that
 * every adapter position has a bound cell that can be read or clicked.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.obvilor.baby.AppDriver.category;
import static com.obvilor.baby.AppDriver.closeDialog;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.dialogText;
import static com.obvilor.baby.AppDriver.menu;
import static com.obvilor.baby.AppDriver.select;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static com.obvilor.baby.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The category grid and the category edit screen, for objects and clothes, used from the app's
 * start as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    @Test
    public void theGridShowsAllThenTheCategoriesByOpenNeedsWithTheirBadges() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        // Without categories the grid shows its placeholder.
        for (ItemCategory sample : db.getCategoriesByType(CategoryType.OBJECT)) {
            // Only OBJECT categories are removed, because the equipment button below opens the
            // grid of that type.
            db.deleteCategory(sample);
        }
        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        View empty = current(activity).getView().findViewById(R.id.general_home_no_categories_layout);
        assertTrue(empty.isShown());
        assertEquals("No equipment categories yet. Tap + to add one.",
                text(current(activity).getView(), R.id.general_home_no_categories_desc));
        // The grid is left here and reopened once the categories below are stored, so the second
        // visit reads them.
        activity.onBackPressed();
        settle();

        // Catalog order would put the bed first and the stroller third; the needs reverse them.
        ItemCategory beds = new ItemCategory(0L, CategoryType.OBJECT, "Beds", "ic_baby_bed", 1L, 1L, null);
        // The appended log is the only thing Beds gets that the other three categories lack, and
        // Beds is the only cell whose updated icon the test expects to see.
        beds.appendLog("New sets were added.");
        db.saveCategory(beds);
        set(beds, "Cot", 1, null);
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        set(walks, "Stroller", 3, ItemStatus.WAIT);
        ItemCategory bath = category(CategoryType.OBJECT, "Bath", "ic_baby_shower");
        set(bath, "Towels", 12, null);
        ItemCategory table = category(CategoryType.OBJECT, "Table", "ic_baby_table");
        // The one mat saved below covers this single need, so Table is expected to have no badge
        // and to sort last.
        ObjectSet done = set(table, "Changing mat", 1, null);
        ObjectItem mat = new ObjectItem(done.getId());
        mat.setName("Blue mat");
        mat.setColor("blue");
        db.saveItem(mat);

        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();

        CategoryFragment grid = (CategoryFragment) current(activity);
        assertEquals("Equipment", activity.getTitle().toString());
        // The updated banner is expected to be visible in this setup, where Beds carries a log
        // entry.
        assertTrue(grid.getView().findViewById(R.id.general_home_updated_model_layout).isShown());
        List<String> names = new ArrayList<>();
        List<String> badges = new ArrayList<>();
        List<String> updated = new ArrayList<>();
        RecyclerView recycler = grid.getView().findViewById(R.id.general_home_recycler_view);
        // Names, badges and updated names are collected in a single pass over the cells, in
        // adapter order, so an index into names also picks the matching badge.
        for (View cell : cells(recycler)) {
            names.add(((TextView) cell.findViewById(R.id.category_item_name)).getText().toString());
            TextView badge = cell.findViewById(R.id.category_item_notif_count);
            // A hidden badge is recorded as an empty string, so each cell adds exactly one entry
            // and the two lists stay aligned.
            badges.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
            if (cell.findViewById(R.id.category_item_updated_icon).getVisibility() == View.VISIBLE) {
                updated.add(names.get(names.size() - 1));
            }
        }
        assertEquals("[Beds]", updated.toString());
        // Position 0 is the "All" cell, which carries no badge.
        assertEquals("All", names.get(0));
        assertEquals("", badges.get(0));
        int bathAt = names.indexOf("Bath");
        int walksAt = names.indexOf("Walks");
        int bedsAt = names.indexOf("Beds");
        int tableAt = names.indexOf("Table");
        // The expected order is Bath (12 open), then Walks (3), then Beds (1), then Table (0). The
        // names are printed if the order does not hold.
        assertTrue(names.toString(), 0 < bathAt && bathAt < walksAt && walksAt < bedsAt && bedsAt < tableAt);
        // Twelve open needs are expected to show as "!" rather than as a number.
        assertEquals("!", badges.get(bathAt));
        assertEquals("3", badges.get(walksAt));
        assertEquals("1", badges.get(bedsAt));
        assertEquals("", badges.get(tableAt));
    }

    @Test
    public void theGridOpensTheSetsOfACategoryCreatesOneAndSwitchesClothesToSizes() {
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");

        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        CategoryFragment grid = (CategoryFragment) current(activity);
        RecyclerView recycler = grid.getView().findViewById(R.id.general_home_recycler_view);
        // Tapping a category opens its set list, with the category id and the item type as
        // arguments.
        cellNamed(recycler, "Walks").performClick();
        settle();
        Fragment sets = current(activity);
        assertTrue(sets instanceof SetListFragment);
        assertEquals(walks.getId(), sets.getArguments().getLong("category_id"));
        assertEquals("OBJECT", sets.getArguments().getString("item_type"));

        activity.onBackPressed();
        settle();
        grid = (CategoryFragment) current(activity);
        recycler = grid.getView().findViewById(R.id.general_home_recycler_view);
        // The "All" cell passes -1 as its category id.
        cellNamed(recycler, "All").performClick();
        settle();
        assertEquals(-1L, current(activity).getArguments().getLong("category_id"));

        activity.onBackPressed();
        settle();
        // The add button on the grid opens the edit screen for the grid's category type.
        current(activity).getView().findViewById(R.id.add_button).performClick();
        settle();
        Fragment edit = current(activity);
        assertTrue(edit instanceof CategoryEditFragment);
        assertEquals("OBJECT", edit.getArguments().getString("category_type"));
        // A new category offers no menu entry with id 1, which is the delete entry used in the
        // deletion test.
        assertNull(menu(activity).findItem(1));

        // Clothes: the grid is reached from home while clothes are shown by category.
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        assertTrue(current(activity) instanceof CategoryFragment);
        assertEquals("Clothes", activity.getTitle().toString());
        // At this point the clothes button leads to the grid because clothes are shown by
        // category.
        assertTrue(data().isClotheByCategories());
        // Menu entry 4 switches to the size list and stores the choice, clearing the by-categories
        // flag.
        select(activity, menu(activity), 4);
        assertTrue(current(activity) instanceof ClothesSizeFragment);
        assertFalse(data().isClotheByCategories());
    }

    @Test
    public void theGridDoesNotFailBeforeItsCategoriesArrive() {
        MainActivity activity = start();
        SQLiteDatabase database = data().getDatabase().getWritableDatabase();
        // The open transaction holds the database, so the grid's load waits while it is drawn.
        database.beginTransaction();
        try {
            Bundle args = new Bundle();
            args.putString("item_type", "CLOTHE");
            // The screen is started without settle(), so it is read while its load is still
            // blocked.
            MainActivity.startScreenWithBundle(activity, Screen.SCREEN_ITEM_HOME, args);
            CategoryFragment grid = (CategoryFragment) current(activity);
            RecyclerView recycler = grid.getView().findViewById(R.id.general_home_recycler_view);
            // Before the categories arrive, the grid is expected to hold a single cell.
            assertEquals(1, cells(recycler).size());
        } finally {
            // The transaction is ended in finally, so the database is released even when an
            // assertion fails. Otherwise the load below would stay blocked.
            database.endTransaction();
        }
        // Once the database is free, the load completes. More than one cell means the clothes
        // categories from the app's start data have arrived.
        settle();
        RecyclerView recycler = current(activity).getView().findViewById(R.id.general_home_recycler_view);
        assertTrue(cells(recycler).size() > 1);
    }

    @Test
    public void aNewCategoryIsSavedWithItsNameAndIconAndShownInTheGrid() {
        MainActivity activity = start();
        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        current(activity).getView().findViewById(R.id.add_button).performClick();
        settle();

        CategoryEditFragment edit = (CategoryEditFragment) current(activity);
        // The title names the type of the grid the add button was pressed on.
        assertEquals("New category in Equipment", text(edit.getView(), R.id.category_edit_title));
        ((EditText) edit.getView().findViewById(R.id.category_edit_name)).setText(" Walks ");
        // In the equipment gallery, position 2 is the stroller icon, as the stored icon name
        // confirms.
        pickIcon(edit, 2);
        // Menu entry 2 saves and returns to the grid, where the new cell must appear.
        select(activity, menu(activity), 2);

        assertTrue(current(activity) instanceof CategoryFragment);
        ItemCategory saved = find(CategoryType.OBJECT, "Walks");
        assertNotNull(saved);
        assertEquals("ic_baby_stroller", saved.getIconName());
        RecyclerView recycler = current(activity).getView().findViewById(R.id.general_home_recycler_view);
        assertNotNull(cellNamed(recycler, "Walks"));
    }

    @Test
    public void aCategoryIsRenamedAndGetsAnotherIconFromItsSetList() {
        MainActivity activity = start();
        // The variable is named walks but holds the clothes category "Bodies".
        ItemCategory walks = category(CategoryType.CLOTHE, "Bodies", "ic_baby_clothe_shirt");
        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        RecyclerView recycler = current(activity).getView().findViewById(R.id.general_home_recycler_view);
        cellNamed(recycler, "Bodies").performClick();
        settle();
        // Menu entry 3 on a set list opens the edit screen of that list's category.
        select(activity, menu(activity), 3);

        CategoryEditFragment edit = (CategoryEditFragment) current(activity);
        assertEquals("Edit the category", text(edit.getView(), R.id.category_edit_title));
        EditText name = edit.getView().findViewById(R.id.category_edit_name);
        assertEquals("Bodies", name.getText().toString());
        Gallery icons = edit.getView().findViewById(R.id.category_edit_icon_gallery);
        assertEquals("ic_baby_clothe_shirt", icons.getSelectedItem());
        // An existing category offers the delete entry (id 1), unlike a new one.
        assertNotNull(menu(activity).findItem(1));

        name.setText("Short bodies");
        // In the clothes gallery, position 2 is "ic_baby_clothe_pull", so each type has its own
        // icon list.
        pickIcon(edit, 2);
        select(activity, menu(activity), 2);

        // When the edit screen was opened from a set list, saving returns to that set list rather
        // than to the grid. The current fragment is printed on failure.
        assertTrue(String.valueOf(current(activity)), current(activity) instanceof SetListFragment);
        ItemCategory saved = data().getDatabase().getCategory(walks.getId());
        assertEquals("Short bodies", saved.getName());
        assertEquals("ic_baby_clothe_pull", saved.getIconName());
        // Renaming keeps the category's type.
        assertEquals(CategoryType.CLOTHE, saved.getCategory());
    }

    @Test
    public void anEmptyOrUsedNameIsRefusedWithItsMessage() {
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        category(CategoryType.CLOTHE, "Bath", "ic_baby_clothe_shirt");
        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        current(activity).getView().findViewById(R.id.add_button).performClick();
        settle();
        CategoryEditFragment edit = (CategoryEditFragment) current(activity);
        EditText name = edit.getView().findViewById(R.id.category_edit_name);
        // Categories of both types are counted, so a clothes row saved by mistake would also
        // change the count.
        int before = categoryCount();

        // A name made only of spaces is refused as empty.
        name.setText("   ");
        select(activity, menu(activity), 2);
        assertEquals("Please enter a name.", dialogText());
        closeDialog();

        // The lowercase "walks" clashes with the stored "Walks", so names are compared without
        // regard to case.
        name.setText("walks");
        select(activity, menu(activity), 2);
        assertEquals("This name is already used by another category.", dialogText().trim());
        closeDialog();
        // After each refusal, the edit screen stays open and nothing is stored.
        assertSame(edit, current(activity));
        assertEquals(before, categoryCount());

        // The same name in the other type is free.
        name.setText("Bath");
        select(activity, menu(activity), 2);
        assertTrue(current(activity) instanceof CategoryFragment);
        assertEquals(before + 1, categoryCount());

        // A category keeps its own name when only its icon changes.
        Bundle args = new Bundle();
        args.putLong("category_id", walks.getId());
        MainActivity.startScreenWithBundle(activity, Screen.SCREEN_CATEGORY_EDIT, args);
        settle();
        edit = (CategoryEditFragment) current(activity);
        // Position 0 is "ic_baby_bed". The name "Walks" is unchanged, yet the save goes through,
        // so the name check does not match the category against its own row.
        pickIcon(edit, 0);
        select(activity, menu(activity), 2);
        assertEquals("ic_baby_bed", data().getDatabase().getCategory(walks.getId()).getIconName());
    }

    @Test
    public void deletingACategoryAsksThenRemovesItWithItsSetsAndItems() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        // One set with one item is stored under the category, so the deletion can be checked all
        // the way down.
        ObjectSet stroller = set(walks, "Stroller", 1, null);
        ObjectItem item = new ObjectItem(stroller.getId());
        item.setName("City stroller");
        item.setColor("blue");
        db.saveItem(item);

        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        RecyclerView recycler = current(activity).getView().findViewById(R.id.general_home_recycler_view);
        cellNamed(recycler, "Walks").performClick();
        settle();
        // Menu entry 3 opens the category's edit screen, and entry 1 there asks for deletion.
        select(activity, menu(activity), 3);
        select(activity, menu(activity), 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Walks?", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // The second dialog button closes the dialog and keeps the category.
        dialog.findViewById(R.id.dialog_btn_2).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNotNull(db.getCategory(walks.getId()));

        select(activity, menu(activity), 1);
        dialog = ShadowDialog.getLatestDialog();
        // The first dialog button confirms the deletion.
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();

        assertFalse(dialog.isShowing());
        assertNull(db.getCategory(walks.getId()));
        assertNull(db.getItemSet(stroller.getId(), false));
        // The set's items are removed along with the set and the category.
        assertTrue(db.getItemsOfItemSet(stroller.getId()).isEmpty());
        // The set list of the deleted category goes back to the grid.
        assertTrue(current(activity) instanceof CategoryFragment);
    }

    // ---- helpers

    private static ObjectSet set(ItemCategory category, String name, int need, ItemStatus status) {
        // Stores a set under the given category with a need count. When status is null, the set
        // keeps its default status. Callers read getId() on the returned set after it has been
        // saved.
        ObjectSet set = new ObjectSet();
        set.setName(name);
        set.setCategoryId(category.getId());
        set.setNeedCount(need);
        if (status != null) {
            set.setStatus(status);
        }
        data().getDatabase().saveItemSet(set);
        return set;
    }

    private static ItemCategory find(CategoryType type, String name) {
        // Returns the first category of the type whose name matches exactly, or null when there is
        // none.
        for (ItemCategory category : data().getDatabase().getCategoriesByType(type)) {
            if (name.equals(category.getName())) {
                return category;
            }
        }
        return null;
    }

    private static int categoryCount() {
        // Adds the counts of both types, so a save of either type shows up in the total.
        return data().getDatabase().getCategoriesByType(CategoryType.OBJECT).size()
                + data().getDatabase().getCategoriesByType(CategoryType.CLOTHE).size();
    }

    /** Lays the grid out on a tall screen and returns its cells in adapter order. */
    private static List<View> cells(RecyclerView recycler) {
        // An exact 1080 by 20000 frame is tall enough for every cell to be laid out.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, which
        // the assertion below would report.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        List<View> cells = new ArrayList<>();
        for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            assertNotNull("cell " + position, holder);
            cells.add(holder.itemView);
        }
        return cells;
    }

    private static View cellNamed(RecyclerView recycler, String name) {
        // The grid is laid out again on each call, and an AssertionError naming the cell is thrown
        // when no cell has that name.
        for (View cell : cells(recycler)) {
            if (name.equals(text(cell, R.id.category_item_name))) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static void pickIcon(CategoryEditFragment edit, int position) {
        Gallery icons = edit.getView().findViewById(R.id.category_edit_icon_gallery);
        // The new selection is settled before the caller saves, since the tests check the icon
        // that ends up stored.
        icons.setSelection(position);
        settle();
    }
}

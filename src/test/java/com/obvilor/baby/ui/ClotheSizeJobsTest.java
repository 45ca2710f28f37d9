/*
 * Drives the clothes-by-size screens through the activity. openClothesBySize goes from home to the
 * clothes grid and picks menu entry 4, which opens the size list and clears the by-categories
 * flag. The tests then read the size rows by tag ("id_" plus a stored range id, or "default_" plus
 * a month step), tap rows to reach a SetListFragment and read its arguments, or open
 * ClotheSizeEditFragment to pick months and save with entry 2. Menus are read from the Robolectric
 * shadow after invalidateOptionsMenu, and settle() follows every action before the current
 * fragment is checked. Ranges and sets are stored directly, and each stored set gets a new clothes
 * category of its own.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.analytics.PopupManager.PopupType;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.view.StringPicker;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clothes by size: the size list, its rows, and the size range edit screen, used from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ClotheSizeJobsTest {

    @Test
    public void clothesBySizeIsRememberedAndEachRowShowsTheSetsOfItsSize() {
        MainActivity a = start();
        // A range from 3 to 9 months, shown as a row tagged with its id.
        ClotheSize range = saveRange(3, 9);
        // 3-6 months: needs 2, one in hand; still waiting.
        ClotheSet small = saveSet(3, 6, 2, null);
        ClotheItem body = new ClotheItem(small.getId());
        body.setName("Body");
        body.setColor("white");
        data().getDatabase().saveItem(body);
        // from 9 months: needs 3, none in hand; urgent.
        saveSet(9, 0, 3, ItemStatus.URGENT);

        openClothesBySize(a);

        ViewGroup rows = current(a).getView().findViewById(R.id.general_home_size_container);
        // "All" comes first and the stored range second, ahead of the month steps.
        assertEquals("All", name(rows.getChildAt(0)));
        assertEquals("id_" + range.getId(), rows.getChildAt(1).getTag());
        assertEquals("3 - 9 months", name(rows.getChildAt(1)));
        // The range holds both sets: urgent wins, 1 in hand, 1 + 3 still needed.
        assertRow(rows, "id_" + range.getId(), R.drawable.ic_status_urgent, "1", "4");
        // The 3-month step holds only the small set: status waiting, 1 in hand, and 2 - 1 = 1
        // still needed.
        assertRow(rows, "default_3", R.drawable.ic_status_wait, "1", "1");
        // The 9-month step holds only the urgent set: none in hand and all 3 needed.
        assertRow(rows, "default_9", R.drawable.ic_status_urgent, "0", "3");
        // No set starts at 12 months, so that row shows its name but hides its status icon and
        // remaining count.
        View empty = rows.findViewWithTag("default_12");
        assertEquals("12 months", name(empty));
        assertEquals(View.GONE, empty.findViewById(R.id.size_status_icon).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.size_remaining_count).getVisibility());

        // The choice is remembered: from home, Clothes now opens the list by size.
        a.onBackPressed();
        settle();
        assertTrue(current(a) instanceof HomeFragment);
        // The flag is stored, so the same home button now skips the grid.
        current(a).getView().findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        assertTrue(current(a) instanceof ClothesSizeFragment);
    }

    @Test
    public void theMonthStepsShownFollowTheClothesThereAre() {
        MainActivity a = start();
        BabyDatabase db = data().getDatabase();
        // Each set's items are deleted before the set itself.
        for (ItemGroup set : db.getItemSetsByType(CategoryType.CLOTHE, 0)) {
            db.deleteItemsOfItemSet(set.getId());
            db.deleteItemSet(set);
        }

        // No clothes sets: no "all" row, and every month step is offered.
        openClothesBySize(a);
        ViewGroup rows = current(a).getView().findViewById(R.id.general_home_size_container);
        // With no clothes sets, the list starts at the 0-month step instead of an "All" row.
        assertEquals("0 months", name(rows.getChildAt(0)));
        for (int month : MonthFormatter.getMonthSteps()) {
            assertEquals(View.VISIBLE, rows.findViewWithTag("default_" + month).getVisibility());
        }

        // Sets without any clothes yet: only the steps that hold a set are shown.
        saveSet(9, 0, 3, null);
        // The list is left and reopened to load the new set. The home button now opens the sizes
        // directly, because the flag was cleared.
        a.onBackPressed();
        settle();
        current(a).getView().findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        rows = current(a).getView().findViewById(R.id.general_home_size_container);
        assertEquals("All", name(rows.getChildAt(0)));
        // A set saved without a status is shown with the waiting icon.
        assertRow(rows, "default_9", R.drawable.ic_status_wait, "0", "3");
        assertEquals(View.GONE, rows.findViewWithTag("default_12").getVisibility());
        assertEquals(View.GONE, rows.findViewWithTag("default_3").getVisibility());
    }

    @Test
    public void aRowOpensTheSetsOfItsSize() {
        MainActivity a = start();
        ClotheSize range = saveRange(6, 12);
        openClothesBySize(a);

        // The "All" row passes only the item type, with no size bounds.
        Bundle all = tapRow(a, 0);
        assertEquals("CLOTHE", all.getString("item_type"));
        assertFalse(all.containsKey("min_size"));
        back(a);

        // A range row passes both bounds and the range id.
        Bundle ranged = tapRow(a, 1);
        assertEquals("CLOTHE", ranged.getString("item_type"));
        assertEquals(6, ranged.getInt("min_size"));
        assertEquals(12, ranged.getInt("max_size"));
        assertEquals(range.getId(), ranged.getLong("size_id"));
        back(a);

        ViewGroup rows = current(a).getView().findViewById(R.id.general_home_size_container);
        // A month-step row passes its month as the minimum and no maximum.
        Bundle month = tapRow(a, rows.indexOfChild(rows.findViewWithTag("default_18")));
        assertEquals("CLOTHE", month.getString("item_type"));
        assertEquals(18, month.getInt("min_size"));
        assertFalse(month.containsKey("max_size"));
    }

    @Test
    public void theButtonCreatesARangeThatTheListThenShows() {
        MainActivity a = start();
        openClothesBySize(a);
        // The add button opens a new range, which offers no delete entry (id 1).
        current(a).getView().findViewById(R.id.add_button).performClick();
        settle();
        assertTrue(current(a) instanceof ClotheSizeEditFragment);
        assertEquals("Clothes size", a.getTitle().toString());
        assertNull(optionsMenu(a).findItem(1));

        // The pickers are set to 6 and 12 months, and menu entry 2 saves.
        pick(a, 6, 12);
        menu(a, 2);

        assertTrue(current(a) instanceof ClothesSizeFragment);
        // No range existed before, so exactly one is stored after the save.
        List<ClotheSize> sizes = data().getDatabase().getClotheSizes();
        assertEquals(1, sizes.size());
        assertEquals(6, sizes.get(0).getMinSize());
        assertEquals(12, sizes.get(0).getMaxSize());
        View row = current(a).getView().findViewWithTag("id_" + sizes.get(0).getId());
        assertEquals("6 - 12 months", name(row));
    }

    @Test
    public void byCategoriesReturnsToTheGridAndTurnsOffItsTip() {
        MainActivity a = start();
        openClothesBySize(a);
        ClothesSizeFragment sizes = (ClothesSizeFragment) current(a);
        // The grid's own switch to sizes turned the "sort by size" tip off: turn it back on, as a
        // settings reset does, so that the next visit of the clothes grid would show it.
        sizes.dialogManager.resetAll();
        // The count is raised step by step from the reset until getEventCount reports 29.
        while (sizes.dialogManager.getEventCount(PopupType.HOME_CLOTHE_BY_SIZE) < 29) {
            sizes.dialogManager.incrementEventCount(PopupType.HOME_CLOTHE_BY_SIZE);
        }

        // On the size list, menu entry 4 switches back to the category grid.
        menu(a, 4);

        Fragment grid = current(a);
        assertTrue(grid instanceof CategoryFragment);
        assertEquals("CLOTHE", grid.getArguments().getString("item_type"));
        Dialog tip = ShadowDialog.getLatestDialog();
        // The test passes when no dialog was ever created, or when the latest one is not showing.
        assertTrue(tip == null || !tip.isShowing());
    }

    @Test
    public void aRangeIsEditedFromItsSetList() {
        MainActivity a = start();
        ClotheSize range = saveRange(6, 12);
        openClothesBySize(a);
        // Row 1 is the stored range. Tapping it opens its set list, and menu entry 3 there edits
        // the range.
        tapRow(a, 1);
        menu(a, 3);

        // The stored range is shown once it has loaded.
        assertTrue(current(a) instanceof ClotheSizeEditFragment);
        assertEquals("Clothes size", a.getTitle().toString());
        StringPicker min = current(a).getView().findViewById(R.id.edit_picker_min_size);
        StringPicker max = current(a).getView().findViewById(R.id.edit_picker_max_size);
        // indexOfMonth turns a month count into a picker position, so the pickers are checked
        // against the stored bounds.
        assertEquals(MonthFormatter.indexOfMonth(6), min.getSelectedPosition());
        assertEquals(MonthFormatter.indexOfMonth(12), max.getSelectedPosition());

        // Saved unchanged, a range is not refused as already existing.
        menu(a, 2);
        assertTrue(current(a) instanceof SetListFragment);
        // The range is reopened, widened to 18 months and saved.
        menu(a, 3);
        pick(a, 6, 18);
        menu(a, 2);

        assertTrue(current(a) instanceof SetListFragment);
        ClotheSize stored = data().getDatabase().getClotheSize(range.getId());
        assertEquals(6, stored.getMinSize());
        assertEquals(18, stored.getMaxSize());
        // Still one range: the save updated the stored row and did not insert a second one.
        assertEquals(1, data().getDatabase().getClotheSizes().size());
        back(a);
        // Back on the list, the row keeps its tag and shows the new bounds.
        assertEquals("6 - 18 months", name(current(a).getView().findViewWithTag("id_" + range.getId())));
    }

    @Test
    public void deleteRemovesTheRangeAndItsEditScreenThenCloses() {
        MainActivity a = start();
        ClotheSize range = saveRange(6, 12);
        openClothesBySize(a);
        tapRow(a, 1);
        menu(a, 3);

        // Menu entry 1 deletes at once, with no confirmation dialog, and returns to the set list.
        menu(a, 1);

        assertTrue(current(a) instanceof SetListFragment);
        assertTrue(data().getDatabase().getClotheSizes().isEmpty());
        // The set list still offers to edit the deleted range: its edit screen goes back at once.
        menu(a, 3);
        assertTrue(current(a) instanceof SetListFragment);
        back(a);
        // The deleted range's row is gone from the list.
        assertNull(current(a).getView().findViewWithTag("id_" + range.getId()));
    }

    @Test
    public void theEditRefusesASingleSizeAReversedRangeAndAnExistingOne() {
        MainActivity a = start();
        saveRange(6, 12);
        openClothesBySize(a);
        current(a).getView().findViewById(R.id.add_button).performClick();
        settle();

        // Equal bounds, reversed bounds and the bounds of the stored 6 to 12 range are each
        // refused with their own message.
        pick(a, 9, 9);
        assertRefused(a, "9 months is a single size: choose a larger maximum size");
        pick(a, 12, 6);
        assertRefused(a, "The largest size must be above the smallest size.");
        pick(a, 6, 12);
        assertRefused(a, "It already exists.");
        // None of the refused saves stored a range.
        assertEquals(1, data().getDatabase().getClotheSizes().size());
    }

    private static void assertRefused(MainActivity a, String message) {
        // Saves, expects the edit screen to stay, compares the trimmed dialog text, then closes
        // the dialog with its first button.
        menu(a, 2);
        assertTrue(current(a) instanceof ClotheSizeEditFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_simple_text)).getText().toString().trim());
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    private static void openClothesBySize(MainActivity a) {
        // The caller must be on the home screen.
        assertTrue(current(a) instanceof HomeFragment);
        current(a).getView().findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        assertTrue(current(a) instanceof CategoryFragment);
        menu(a, 4);
        assertTrue(current(a) instanceof ClothesSizeFragment);
        assertFalse(data().isClotheByCategories());
    }

    private static Bundle tapRow(MainActivity a, int index) {
        // The index is a child position in the row container, with the "All" row or the first row
        // at 0.
        ViewGroup rows = current(a).getView().findViewById(R.id.general_home_size_container);
        rows.getChildAt(index).performClick();
        settle();
        Fragment shown = current(a);
        assertTrue(shown instanceof SetListFragment);
        return shown.getArguments();
    }

    private static void back(MainActivity a) {
        a.onBackPressed();
        settle();
        assertTrue(current(a) instanceof ClothesSizeFragment);
    }

    private static void pick(MainActivity a, int minMonths, int maxMonths) {
        StringPicker min = current(a).getView().findViewById(R.id.edit_picker_min_size);
        StringPicker max = current(a).getView().findViewById(R.id.edit_picker_max_size);
        // indexOfMonth maps each month count to a picker position, so the minimum and the maximum
        // are set by month.
        min.setSelection(MonthFormatter.indexOfMonth(minMonths));
        max.setSelection(MonthFormatter.indexOfMonth(maxMonths));
        settle();
    }

    private static Menu optionsMenu(MainActivity a) {
        // The menu is invalidated and settled before it is read, so its entries match the fragment
        // now shown.
        a.invalidateOptionsMenu();
        settle();
        return shadowOf(a).getOptionsMenu();
    }

    private static void menu(MainActivity a, int id) {
        // A missing entry fails with its id instead of a null pointer.
        MenuItem item = optionsMenu(a).findItem(id);
        assertNotNull("menu " + id, item);
        // The entry is dispatched as an options-panel selection, the same path a user's tap on the
        // menu takes.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }

    private static void assertRow(ViewGroup rows, String tag, int icon, String waiting, String remaining) {
        View row = rows.findViewWithTag(tag);
        assertEquals(tag, View.VISIBLE, row.getVisibility());
        ImageView status = row.findViewById(R.id.size_status_icon);
        assertEquals(tag, View.VISIBLE, status.getVisibility());
        // The shadow drawable gives the resource it was created from, which is compared with the
        // expected status icon.
        assertEquals(tag, icon, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals(tag, waiting, ((TextView) row.findViewById(R.id.size_waiting_count)).getText().toString());
        assertEquals(tag, remaining, ((TextView) row.findViewById(R.id.size_remaining_count)).getText().toString());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.size_name)).getText().toString();
    }

    private static ClotheSize saveRange(int min, int max) {
        // The range is stored as given, and callers read its id after the save.
        ClotheSize size = new ClotheSize();
        size.setMinSize(min);
        size.setMaxSize(max);
        data().getDatabase().saveClotheSize(size);
        return size;
    }

    private static ClotheSet saveSet(int min, int max, int need, ItemStatus status) {
        BabyDatabase db = data().getDatabase();
        // Each set gets a new clothes category named "Sleep " plus its minimum month.
        ItemCategory category = new ItemCategory(0L, CategoryType.CLOTHE, "Sleep " + min, "ic_baby_clothe_bavoir", 1L, 1L, null);
        db.saveCategory(category);
        ClotheSet set = new ClotheSet();
        set.setCategoryId(category.getId());
        // A maximum of 0 is used for the sets that start at a month with no upper bound.
        set.setMinSizeMonths(min);
        set.setMaxSizeMonths(max);
        set.setNeedCount(need);
        if (status != null) {
            set.setStatus(status);
        }
        db.saveItemSet(set);
        return set;
    }
}

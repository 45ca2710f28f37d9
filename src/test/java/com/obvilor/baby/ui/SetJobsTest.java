/*
 * Checks, through Robolectric, the set list of a category or clothes size, the set edit screen and
 * the set header at the top of an item list, driving the app from its launcher start. Each test
 * starts MainActivity with AppDriver.start, saves its own categories, sets and items straight into
 * the database, then moves through the app by clicking home tiles, grid cells, list rows and menu
 * entries. After each step it calls settle, so background loads and what they post back have run
 * before views are read. Assertions check what the views show and what the database holds
 * afterwards. The private helpers lay views out on a tall fixed-size screen so that every row,
 * cell and thumbnail exists as a child view.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.StringPicker;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obvilor.baby.AppDriver.args;
import static com.obvilor.baby.AppDriver.awaitBackgroundWork;
import static com.obvilor.baby.AppDriver.category;
import static com.obvilor.baby.AppDriver.closeDialog;
import static com.obvilor.baby.AppDriver.clotheSet;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.dialogText;
import static com.obvilor.baby.AppDriver.home;
import static com.obvilor.baby.AppDriver.menu;
import static com.obvilor.baby.AppDriver.select;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static com.obvilor.baby.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The set list of a category or size, the set edit screen and the set header of the item list,
 * for objects and clothes, used from the app's start as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SetJobsTest {

    /**
     * Runs after every test so that a purchase one test records, such as the one recorded before
     * start below, is not still there when the next test starts.
     */
    @After
    public void forgetPurchases() {
        BillingClient.resetForTest();
    }

    @Test
    public void theSetListShowsTheSetsWithTheirCountsStatusAndThumbnails() {
        // Recorded before start, so the purchase is already there when the activity is created and
        // makes its first loads.
        BillingClient.recordPurchaseForTest("version_complete");
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        // The helper has already saved the set once; the status and the two in-case counts set
        // next reach the database only through the second saveItemSet call below.
        ObjectSet stroller = objectSet(walks, "Stroller", 2);
        stroller.setStatus(ItemStatus.WAIT);
        stroller.setDoneCount(1);
        stroller.setPendingCount(1);
        data().getDatabase().saveItemSet(stroller);
        // Three items in three different states; the row must show a thumbnail for each of them,
        // whatever their state.
        item(stroller, "City stroller", 0);
        item(stroller, "Old stroller", 1);
        item(stroller, "Rain cover", 3);
        ObjectSet seat = objectSet(walks, "Car seat", 1);
        seat.setStatus(ItemStatus.URGENT);
        data().getDatabase().saveItemSet(seat);

        openSetList(activity, "Walks");

        // Row 0 of the list is the category header; the rows of the sets follow it.
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        List<View> rows = rows(list);
        assertEquals("Walks", activity.getTitle().toString());
        assertEquals("Walks", text(rows.get(0), R.id.buyable_header_title));
        // The expected 2 agrees with one item missing in each set, as the 0/1 and 1/2 counts
        // checked below show.
        assertEquals("2 missing", text(rows.get(0), R.id.buyable_header_desc));

        // Car seat is expected in row 1 and Stroller in row 2, even though Stroller was saved
        // first.
        View car = rows.get(1);
        assertEquals("Car seat", text(car, R.id.buyable_title));
        assertEquals("0/1", text(car, R.id.buyable_right_bold_text));
        assertEquals(R.drawable.ic_status_urgent, resId(((ImageView) car.findViewById(R.id.buyable_status_icon)).getDrawable()));

        View row = rows.get(2);
        assertEquals("Stroller", text(row, R.id.buyable_title));
        assertEquals("1/2", text(row, R.id.buyable_right_bold_text));
        assertEquals(R.drawable.ic_status_wait, resId(((ImageView) row.findViewById(R.id.buyable_status_icon)).getDrawable()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.buyable_packed_layout).getVisibility());
        // The packed and gone texts are each 1 for this set of three items in three different
        // states.
        assertEquals("1", text(row, R.id.buyable_packed_text));
        assertEquals("1", text(row, R.id.buyable_gone_text));
        // The set's done count is the birth count and its pending count the stay count, as the
        // error message and the saved counts of later tests show; here both are 1.
        assertEquals("Maternity bag: 1 for the stay, 1 for the birth", text(row, R.id.buyable_in_case));
        // The order of the thumbnails is not checked, only that each item name is shown, so
        // contains is used rather than comparing by index.
        List<View> thumbnails = thumbnails(row);
        assertEquals(3, thumbnails.size());
        List<String> labels = new ArrayList<>();
        for (View thumbnail : thumbnails) {
            TextView label = thumbnail.findViewById(R.id.buyable_item_name);
            assertEquals(View.VISIBLE, label.getVisibility());
            labels.add(label.getText().toString());
        }
        assertTrue(labels.toString(), labels.contains("City stroller") && labels.contains("Old stroller")
                && labels.contains("Rain cover"));
    }

    @Test
    public void aRowOpensItsSetAThumbnailItsItemAndTheHeaderTheCategory() {
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        ObjectSet stroller = objectSet(walks, "Stroller", 1);
        ObjectItem city = item(stroller, "City stroller", 0);

        openSetList(activity, "Walks");
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Row 1 is the only set; tapping it opens that set's item list, keyed by item_set_id.
        tap(list, 1);
        Fragment items = current(activity);
        assertTrue(items instanceof ItemListFragment);
        assertEquals(stroller.getId(), items.getArguments().getLong("item_set_id"));

        // After going back, the list view is looked up again from the screen now current rather
        // than reusing the earlier reference.
        activity.onBackPressed();
        settle();
        list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // A thumbnail opens the item edit screen with both the set id and the item id, not the
        // set's item list.
        thumbnails(rows(list).get(1)).get(0).performClick();
        settle();
        Fragment edit = current(activity);
        assertTrue(edit instanceof ItemEditFragment);
        assertEquals(stroller.getId(), edit.getArguments().getLong("set_id"));
        assertEquals(city.getId(), edit.getArguments().getLong("item_id"));

        activity.onBackPressed();
        settle();
        list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Tapping the header row opens an item list for the whole category.
        tap(list, 0);
        items = current(activity);
        assertTrue(items instanceof ItemListFragment);
        assertEquals(walks.getId(), items.getArguments().getLong("category_id"));
        // A getLong default of -1 coming back means the item list got no set id other than -1, so
        // it is not limited to one set.
        assertEquals(-1L, items.getArguments().getLong("item_set_id", -1));
    }

    @Test
    public void theAddButtonMakesAnObjectSetOrOffersAClotheSetOrAClothe() {
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        ItemCategory bodies = category(CategoryType.CLOTHE, "Short bodies", "ic_baby_clothe_shirt");

        openSetList(activity, "Walks");
        // In an object category the add button opens the set edit screen directly, with the item
        // type and the category in its arguments.
        current(activity).getView().findViewById(R.id.add_button).performClick();
        settle();
        Fragment edit = current(activity);
        assertTrue(edit instanceof ItemSetEditFragment);
        assertEquals("OBJECT", edit.getArguments().getString("item_type"));
        assertEquals(walks.getId(), edit.getArguments().getLong("category_id"));

        home(activity);
        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        tapCell(activity, "Short bodies");
        View screen = current(activity).getView();
        View newSet = screen.findViewById(R.id.add_new_clothe_set_layout);
        View newClothe = screen.findViewById(R.id.add_new_clothe_layout);
        // In a clothes category the two add choices stay hidden until the add button is pressed.
        assertFalse(newSet.isShown());
        screen.findViewById(R.id.add_button).performClick();
        // No settle is needed here: pressing add shows both choices at once.
        assertTrue(newSet.isShown() && newClothe.isShown());
        newSet.performClick();
        settle();
        edit = current(activity);
        assertTrue(edit instanceof ItemSetEditFragment);
        assertEquals("CLOTHE", edit.getArguments().getString("item_type"));
        assertEquals(bodies.getId(), edit.getArguments().getLong("category_id"));

        activity.onBackPressed();
        settle();
        screen = current(activity).getView();
        screen.findViewById(R.id.add_button).performClick();
        // The screen has just been shown again after back, so add is pressed once more to reveal
        // the choices; the clothe entry opens the item edit screen, not the set edit screen.
        screen.findViewById(R.id.add_new_clothe_layout).performClick();
        settle();
        edit = current(activity);
        assertTrue(edit instanceof ItemEditFragment);
        assertEquals("CLOTHE", edit.getArguments().getString("item_type"));
        assertEquals(bodies.getId(), edit.getArguments().getLong("category_id"));
    }

    @Test
    public void aSizeRangeListsItsSetsAndMenu3EditsTheRange() {
        MainActivity activity = start();
        ItemCategory bodies = category(CategoryType.CLOTHE, "Short bodies", "ic_baby_clothe_shirt");
        // Two sets in two size ranges; only the 3 to 6 one matches the saved size below.
        clotheSet(bodies, 3, 6);
        clotheSet(bodies, 18, 24);
        ClotheSize size = new ClotheSize();
        size.setMinSize(3);
        size.setMaxSize(6);
        data().getDatabase().saveClotheSize(size);

        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        // Menu entry 4 of the clothes home leads to a screen whose size views are tagged "id_"
        // followed by the size id.
        select(activity, menu(activity), 4);
        View sizes = current(activity).getView();
        sizes.findViewWithTag("id_" + size.getId()).performClick();
        settle();
        assertTrue(current(activity) instanceof SetListFragment);
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        List<String> titles = new ArrayList<>();
        // Row 0 is the header, so the titles are read from row 1 on.
        for (View row : rows(list).subList(1, rows(list).size())) {
            titles.add(text(row, R.id.buyable_title));
        }
        int bodiesRows = 0;
        for (String title : titles) {
            bodiesRows += title.startsWith("Short bodies (") ? 1 : 0;
        }
        // Exactly one Short bodies row must appear: the 3 to 6 set is listed and the 18 to 24 set
        // is left out of this size's list.
        assertEquals(titles.toString(), 1, bodiesRows);
        // On a list opened from a saved size, menu entry 3 opens the size edit screen for that
        // size.
        select(activity, menu(activity), 3);
        Fragment edit = current(activity);
        assertTrue(edit instanceof ClotheSizeEditFragment);
        assertEquals(size.getId(), edit.getArguments().getLong("clothe_size_id"));

        activity.onBackPressed();
        settle();
        // Two backs return from the size edit screen through the set list to the sizes screen.
        activity.onBackPressed();
        settle();
        current(activity).getView().findViewWithTag("default_6").performClick();
        settle();
        // The tile tagged "default_6" opens a set list whose min_size argument is 6.
        assertEquals(6, current(activity).getArguments().getInt("min_size"));
        // On this list, opened from a default size rather than a saved one, entry 3 stays on the
        // set list and a toast appears; its text is not checked.
        select(activity, menu(activity), 3);
        assertTrue(current(activity) instanceof SetListFragment);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCategoryUpdatedBannerIsDismissedAndItsNoteCleared() {
        MainActivity activity = start();
        // Built here rather than with the category helper, since the log note must be added before
        // the category's first save.
        ItemCategory walks = new ItemCategory(0L, CategoryType.OBJECT, "Walks", "ic_baby_stroller", 1L, 1L, null);
        walks.appendLog("New sets were added to this category.");
        data().getDatabase().saveCategory(walks);
        objectSet(walks, "Stroller", 1);

        openSetList(activity, "Walks");
        View screen = current(activity).getView();
        View banner = screen.findViewById(R.id.category_updated_model_layout);
        assertTrue(banner.isShown());
        assertEquals("New sets were added to this category.", text(screen, R.id.category_updated_model_text));

        // The banner's button both hides the banner and clears the category's note in the
        // database.
        screen.findViewById(R.id.category_updated_model_btn).performClick();
        settle();
        assertFalse(banner.isShown());
        assertFalse(data().getDatabase().getCategory(walks.getId()).hasLog());
    }

    @Test
    public void anObjectSetIsMadeWithItsNameNotesAndCostThenRenamed() {
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        openSetList(activity, "Walks");
        current(activity).getView().findViewById(R.id.add_button).performClick();
        settle();

        View screen = current(activity).getView();
        // The title shows the category, and the size pickers stay hidden for an object set.
        assertEquals("Equipment set", text(screen, R.id.edit_set_header_txt));
        assertEquals("Walks", activity.getTitle().toString());
        assertFalse(screen.findViewById(R.id.edit_set_size_layout).isShown());
        // Entry 1, which on a saved set asks to delete it (see the deletion test), is absent while
        // the set is new.
        assertNull(menu(activity).findItem(1));
        ((EditText) screen.findViewById(R.id.edit_set_name)).setText("Stroller ");
        ((EditText) screen.findViewById(R.id.edit_set_notes)).setText("For long walks");
        // The cost button opens the number keyboard dialog that the type helper fills in.
        screen.findViewById(R.id.edit_set_cost_estimation_btn).performClick();
        settle();
        type(activity, "120");
        // Only the start of the button text is checked, since the button may show more than the
        // digits typed.
        assertTrue(text(screen, R.id.edit_set_cost_estimation_btn).startsWith("120"));
        // Entry 2 saves the set and goes back to the set list, as the assertions that follow show.
        select(activity, menu(activity), 2);

        assertTrue(current(activity) instanceof SetListFragment);
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        assertEquals("Stroller", text(rows(list).get(1), R.id.buyable_title));
        List<ItemGroup> sets = data().getDatabase().getItemSetsByType(CategoryType.OBJECT, walks.getId());
        assertEquals(1, sets.size());
        ItemGroup saved = sets.get(0);
        // The name was typed with a trailing space and comes back without it; the name, the notes
        // and the cost come back through getLabelKey, getKey and getAmount.
        assertEquals("Stroller", saved.getLabelKey());
        assertEquals("For long walks", saved.getKey());
        assertEquals(120f, saved.getAmount(), 0.001f);

        // Edited again from its item list: the fields come back and a new name is kept.
        tap(list, 1);
        // From the item list, menu entry 5 opens the set edit screen for the set shown.
        select(activity, menu(activity), 5);
        screen = current(activity).getView();
        EditText name = screen.findViewById(R.id.edit_set_name);
        assertEquals("Stroller", name.getText().toString());
        assertEquals("For long walks", text(screen, R.id.edit_set_notes));
        assertTrue(text(screen, R.id.edit_set_cost_estimation_btn).startsWith("120"));
        name.setText("City stroller");
        select(activity, menu(activity), 2);
        ItemGroup renamed = data().getDatabase().getItemSet(saved.getId(), false);
        assertEquals("City stroller", renamed.getLabelKey());
        // Renaming keeps the category and the cost the set already had.
        assertEquals(walks.getId(), renamed.getCategoryId());
        assertEquals(120f, renamed.getAmount(), 0.001f);
    }

    @Test
    public void aSetMadeFromTheAllListTakesTheChosenCategoryAndItsName() {
        MainActivity activity = start();
        // A second category is saved so that the spinner offers more than one choice and the pick
        // below matters.
        category(CategoryType.OBJECT, "Beds", "ic_baby_bed");
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        tapCell(activity, "All");
        current(activity).getView().findViewById(R.id.add_button).performClick();
        settle();

        View screen = current(activity).getView();
        // From the All list no category is fixed, so the edit screen shows a spinner of
        // categories.
        Spinner categories = screen.findViewById(R.id.edit_set_category_spinner);
        assertTrue(categories.isShown());
        // The loop keeps the position of the last entry named Walks; with the two categories saved
        // here there is one.
        int walksAt = -1;
        for (int i = 0; i < categories.getCount(); i++) {
            if ("Walks".equals(categories.getItemAtPosition(i))) {
                walksAt = i;
            }
        }
        categories.setSelection(walksAt);
        ((EditText) screen.findViewById(R.id.edit_set_name)).setText("Stroller");
        select(activity, menu(activity), 2);

        List<ItemGroup> sets = data().getDatabase().getItemSetsByType(CategoryType.OBJECT, walks.getId());
        assertEquals(1, sets.size());
        assertEquals("Stroller", sets.get(0).getLabelKey());
    }

    @Test
    public void aClotheSetIsMadeWithOneSizeOrASizeRange() {
        MainActivity activity = start();
        ItemCategory bodies = category(CategoryType.CLOTHE, "Short bodies", "ic_baby_clothe_shirt");
        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        tapCell(activity, "Short bodies");
        newClotheSet(activity);

        View screen = current(activity).getView();
        assertEquals("Clothe set", text(screen, R.id.edit_set_header_txt));
        // A clothe set has no name field.
        assertFalse(screen.findViewById(R.id.edit_set_name).isShown());
        StringPicker max = screen.findViewById(R.id.edit_set_picker_max_size);
        // The max picker shows only after the interval button is pressed; without it the set gets
        // one size.
        assertFalse(max.isShown());
        screen.findViewById(R.id.edit_set_size_interval_btn).performClick();
        assertTrue(max.isShown());
        pickSizes(screen, 3, 6);
        select(activity, menu(activity), 2);

        assertTrue(current(activity) instanceof SetListFragment);
        // The second set is made from the list again, in single-size mode: pickSizes gets a null
        // max and leaves the max picker alone.
        newClotheSet(activity);
        pickSizes(current(activity).getView(), 9, null);
        select(activity, menu(activity), 2);

        List<ItemGroup> sets = data().getDatabase().getItemSetsByType(CategoryType.CLOTHE, bodies.getId());
        assertEquals(2, sets.size());
        // The order the database returns the two sets in is not assumed; they are swapped when the
        // first one is not the 3 to 6 range.
        ClotheSet range = (ClotheSet) sets.get(0);
        ClotheSet one = (ClotheSet) sets.get(1);
        if (range.getMinSizeMonths() != 3) {
            range = one;
            one = (ClotheSet) sets.get(0);
        }
        assertEquals(3, range.getMinSizeMonths());
        assertEquals(6, range.getMaxSizeMonths());
        assertEquals(9, one.getMinSizeMonths());
        // A single-size set stores no max size key in its data at all, rather than storing an
        // empty value.
        assertFalse(one.getData().has(ClotheSet.MAX_SIZE_MONTHS_KEY));
        assertTrue(one.getRawData().startsWith("{\"minSizeMonths\":"));
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Three rows: the header and the two new sets, with the list's footer left out by the rows
        // helper.
        assertEquals(3, rows(list).size());
    }

    @Test
    public void clotheSizesMustBeInOrderAndNotTakenInTheirCategory() {
        MainActivity activity = start();
        ItemCategory bodies = category(CategoryType.CLOTHE, "Short bodies", "ic_baby_clothe_shirt");
        ItemCategory hats = category(CategoryType.CLOTHE, "Sun hats", "ic_baby_clothe_shirt");
        // Sun hats takes 3 to 6 and Short bodies 9 to 12, so each range is taken in one category
        // and free in the other.
        clotheSet(hats, 3, 6);
        clotheSet(bodies, 9, 12);
        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        tapCell(activity, "Short bodies");
        newClotheSet(activity);
        View screen = current(activity).getView();
        screen.findViewById(R.id.edit_set_size_interval_btn).performClick();

        // A max below the min is refused with a dialog, and the screen stays open.
        pickSizes(screen, 6, 3);
        select(activity, menu(activity), 2);
        assertEquals("The largest size must be above the smallest size.", dialogText().trim());
        closeDialog();
        // Equal sizes are refused too: the max must be strictly above the min.
        pickSizes(screen, 6, 6);
        select(activity, menu(activity), 2);
        assertEquals("The largest size must be above the smallest size.", dialogText().trim());
        closeDialog();
        // A range the same category already has is refused with another message.
        pickSizes(screen, 9, 12);
        select(activity, menu(activity), 2);
        assertEquals("It already exists.", dialogText().trim());
        closeDialog();
        // After three refusals only the set saved at setup exists in Short bodies.
        assertTrue(current(activity) instanceof ItemSetEditFragment);
        assertEquals(1, data().getDatabase().getItemSetsByType(CategoryType.CLOTHE, bodies.getId()).size());

        // The range another category has is free here.
        pickSizes(screen, 3, 6);
        // The same pickers on the same screen are reused: the screen stayed open through the
        // refusals.
        select(activity, menu(activity), 2);
        assertTrue(current(activity) instanceof SetListFragment);
        assertEquals(2, data().getDatabase().getItemSetsByType(CategoryType.CLOTHE, bodies.getId()).size());

        // From the list of all clothes the category is chosen on the screen, and checked there.
        home(activity);
        activity.findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        tapCell(activity, "All");
        newClotheSet(activity);
        screen = current(activity).getView();
        Spinner categories = screen.findViewById(R.id.edit_set_category_spinner);
        // Sun hats is picked in the spinner, so the size check below is made against that
        // category's sets.
        for (int i = 0; i < categories.getCount(); i++) {
            if ("Sun hats".equals(categories.getItemAtPosition(i))) {
                categories.setSelection(i);
            }
        }
        // This is a new edit screen, so interval mode must be turned on again.
        screen.findViewById(R.id.edit_set_size_interval_btn).performClick();
        pickSizes(screen, 3, 6);
        select(activity, menu(activity), 2);
        // Sun hats already has 3 to 6, so the range is refused even though the category was picked
        // on the screen.
        assertEquals("It already exists.", dialogText().trim());
        closeDialog();
        pickSizes(screen, 9, 12);
        select(activity, menu(activity), 2);
        assertTrue(current(activity) instanceof SetListFragment);
        // Sun hats now has its 3 to 6 set and the new 9 to 12 one.
        assertEquals(2, data().getDatabase().getItemSetsByType(CategoryType.CLOTHE, hats.getId()).size());
    }

    @Test
    public void inCaseCountsOverTheNeedAreRefused() {
        MainActivity activity = start();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        // Stroller needs 2 with 2 for the birth and 1 for the stay, 3 in all; Bag needs 1 with 2
        // for the birth only.
        ObjectSet stroller = objectSet(walks, "Stroller", 2);
        stroller.setDoneCount(2);
        stroller.setPendingCount(1);
        data().getDatabase().saveItemSet(stroller);
        ObjectSet bag = objectSet(walks, "Bag", 1);
        bag.setDoneCount(2);
        data().getDatabase().saveItemSet(bag);

        openSetList(activity, "Walks");
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Row 2 is Stroller, as the counts in the message show.
        tap(list, 2);
        select(activity, menu(activity), 5);
        // Saving straight away, with nothing changed, runs the in-case check on the counts already
        // stored.
        select(activity, menu(activity), 2);
        assertEquals("The birth (2) and stay (1) counts add up to 3, more than the 2 needed.", dialogText().trim());
        closeDialog();
        assertTrue(current(activity) instanceof ItemSetEditFragment);

        home(activity);
        openSetList(activity, "Walks");
        list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Row 1 is Bag: only its birth count is over the need, so only that line appears in the
        // message.
        tap(list, 1);
        select(activity, menu(activity), 5);
        select(activity, menu(activity), 2);
        String message = dialogText();
        assertTrue(message, message.contains("More items for the birth than needed."));
        assertFalse(message, message.contains("for the stay than needed"));
        closeDialog();
        assertTrue(current(activity) instanceof ItemSetEditFragment);
    }

    @Test
    public void leavingTheSetEditBeforeItsSetIsLoadedGoesBackSafely() {
        MainActivity activity = start();
        ObjectSet stroller = objectSet(category(CategoryType.OBJECT, "Walks", "ic_baby_stroller"), "Stroller", 1);
        // Opened directly, without settle, so the set is still loading when the screen appears.
        MainActivity.startScreenWithBundle(activity, BaseFragment.Screen.SCREEN_ITEM_SET_EDIT,
                args("set_id", stroller.getId(), "item_type", "OBJECT"));
        assertTrue(current(activity) instanceof ItemSetEditFragment);
        // Waits until the loading thread is done but leaves what it posted back to the main thread
        // queued, so that work runs only during the settle after back has removed the screen;
        // SetEditViewRunnable's isAdded check returns early in that case.
        awaitBackgroundWork();

        activity.onBackPressed();
        settle();

        // The screen was opened straight from home, so one back returns there.
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void deletingASetAsksThenDeletesItWithItsItems() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        ObjectSet stroller = objectSet(walks, "Stroller", 1);
        item(stroller, "City stroller", 0);
        ObjectSet bag = objectSet(walks, "Bag", 1);
        item(bag, "Blue bag", 0);

        // From the set edit screen.
        openSetList(activity, "Walks");
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Row 2 is Stroller, as the dialog title confirms.
        tap(list, 2);
        select(activity, menu(activity), 5);
        select(activity, menu(activity), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Stroller?", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // The second dialog button cancels: the dialog closes and the set stays in the database.
        dialog.findViewById(R.id.dialog_btn_2).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNotNull(db.getItemSet(stroller.getId(), false));
        select(activity, menu(activity), 1);
        dialog = ShadowDialog.getLatestDialog();
        // The first button confirms: the set and its items are deleted and the set list shows
        // again.
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(db.getItemSet(stroller.getId(), false));
        assertTrue(db.getItemsOfItemSet(stroller.getId()).isEmpty());
        assertTrue(current(activity) instanceof SetListFragment);

        // From the item list's menu.
        list = current(activity).getView().findViewById(R.id.list_set_list_view);
        // Only the header and Bag are left.
        assertEquals(2, rows(list).size());
        tap(list, 1);
        // From the item list, menu entry 6 asks to delete the set shown; the same first button
        // confirms.
        select(activity, menu(activity), 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertNull(db.getItemSet(bag.getId(), false));
        assertTrue(db.getItemsOfItemSet(bag.getId()).isEmpty());
        assertTrue(current(activity) instanceof SetListFragment);
    }

    @Test
    public void theSetHeaderSavesAndShowsEachChange() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        ObjectSet stroller = objectSet(walks, "Stroller", 2);
        // The set and its item each get a note before they are saved, so the header shows both
        // update notes.
        stroller.appendLog("The stroller set was updated.");
        db.saveItemSet(stroller);
        ObjectItem city = item(stroller, "City stroller", 0);
        city.appendLog("The colour changed.");
        db.saveItem(city);

        openSetList(activity, "Walks");
        ListView list = current(activity).getView().findViewById(R.id.list_set_list_view);
        tap(list, 1);
        View header = header(activity);
        assertEquals("Stroller", text(header, R.id.set_header_content_title_text));
        // Need 2 with the one item counted as available gives 1/2, so 1 is still missing.
        assertEquals("2", text(header, R.id.set_header_need_count_text));
        assertEquals("1/2", text(header, R.id.set_header_available_over_need_count_text));
        assertEquals("1 still missing", text(header, R.id.set_header_need_count_comment));

        // Each plus or minus press saves the new need count at once, as the database reads show.
        header.findViewById(R.id.set_header_need_count_plus_btn).performClick();
        settle();
        assertEquals("3", text(header, R.id.set_header_need_count_text));
        assertEquals("2 still missing", text(header, R.id.set_header_need_count_comment));
        assertEquals(3, db.getItemSet(stroller.getId(), false).getNeedCount());
        header.findViewById(R.id.set_header_need_count_minus_btn).performClick();
        // Two presses with one settle after them: the need goes from 3 to 1, which the one
        // available item meets.
        header.findViewById(R.id.set_header_need_count_minus_btn).performClick();
        settle();
        assertEquals("1", text(header, R.id.set_header_need_count_text));
        assertEquals("You have enough", text(header, R.id.set_header_need_count_comment));
        assertEquals(1, db.getItemSet(stroller.getId(), false).getNeedCount());
        assertEquals(R.drawable.ic_status_done, resId(((ImageView) header.findViewById(R.id.set_header_content_count_icon)).getDrawable()));
        // With the need met the status choices are hidden.
        assertFalse(header.findViewById(R.id.set_header_need_count_status_layout).isShown());
        // Back to a need of 2, one item is missing again.
        header.findViewById(R.id.set_header_need_count_plus_btn).performClick();
        settle();

        // Status.
        View wait = header.findViewById(R.id.set_header_need_count_wait);
        View onList = header.findViewById(R.id.set_header_need_count_on_list);
        View urgent = header.findViewById(R.id.set_header_need_count_urgent);
        // A need met then missing again is urgent.
        assertTrue(urgent.isShown() && urgent.isSelected());
        // Each status press selects that status only, changes the count icon and saves the status
        // at once.
        onList.performClick();
        settle();
        assertTrue(onList.isSelected() && !urgent.isSelected());
        assertEquals(R.drawable.ic_status_list, resId(((ImageView) header.findViewById(R.id.set_header_content_count_icon)).getDrawable()));
        assertEquals(ItemStatus.ON_LIST, db.getItemSet(stroller.getId(), false).refreshStatus());
        wait.performClick();
        settle();
        assertTrue(wait.isSelected() && !onList.isSelected());
        assertEquals(ItemStatus.WAIT, db.getItemSet(stroller.getId(), false).refreshStatus());
        urgent.performClick();
        settle();
        assertTrue(urgent.isSelected() && !wait.isSelected());
        assertEquals(ItemStatus.URGENT, db.getItemSet(stroller.getId(), false).refreshStatus());

        // Help.
        View help = header.findViewById(R.id.set_header_need_count_help_view);
        // The help opens and closes without settle, at the press itself.
        assertFalse(help.isShown());
        header.findViewById(R.id.set_header_need_count_comment_help).performClick();
        assertTrue(help.isShown());
        header.findViewById(R.id.set_header_needs_count_help_btn_close).performClick();
        assertFalse(help.isShown());

        // In-case counts: the stay and birth rows come with the first case, the need follows.
        View add = header.findViewById(R.id.edit_set_in_maternity_add_btn);
        View birthRow = header.findViewById(R.id.set_header_content_case_birth_layout);
        assertTrue(add.isShown());
        assertFalse(birthRow.isShown());
        // The first case adds 1 to the stay count and shows the birth row.
        add.performClick();
        settle();
        assertFalse(add.isShown());
        assertTrue(birthRow.isShown());
        assertEquals("1", text(header, R.id.set_header_case_mat_count_text));
        header.findViewById(R.id.set_header_case_birth_count_plus_btn).performClick();
        header.findViewById(R.id.set_header_case_mat_count_plus_btn).performClick();
        settle();
        assertEquals("1", text(header, R.id.set_header_case_birth_count_text));
        assertEquals("2", text(header, R.id.set_header_case_mat_count_text));
        // The need follows the in-case counts: 1 for the birth plus 2 for the stay makes 3.
        assertEquals("3", text(header, R.id.set_header_need_count_text));
        ItemGroup saved = db.getItemSet(stroller.getId(), false);
        // The birth count is saved as the done count and the stay count as the pending count.
        assertEquals(1, saved.getDoneCount());
        assertEquals(2, saved.getPendingCount());
        assertEquals(3, saved.getNeedCount());
        header.findViewById(R.id.set_header_case_birth_count_minus_btn).performClick();
        header.findViewById(R.id.set_header_case_mat_count_minus_btn).performClick();
        settle();
        assertEquals("0", text(header, R.id.set_header_case_birth_count_text));
        assertEquals("1", text(header, R.id.set_header_case_mat_count_text));
        saved = db.getItemSet(stroller.getId(), false);
        assertEquals(0, saved.getDoneCount());
        assertEquals(1, saved.getPendingCount());

        // Update notes of the set and of its items.
        View setNote = header.findViewById(R.id.item_set_updated_model_layout);
        View itemsNote = header.findViewById(R.id.items_updated_model_layout);
        assertTrue(setNote.isShown() && itemsNote.isShown());
        assertEquals("The stroller set was updated.", text(header, R.id.item_set_updated_model_text));
        // Dismissing the set's note hides it and clears the set's log in the database.
        header.findViewById(R.id.item_set_updated_model_btn).performClick();
        settle();
        assertFalse(setNote.isShown());
        assertFalse(db.getItemSet(stroller.getId(), false).hasLog());
        // The header is looked up again rather than reusing the earlier reference; once the items'
        // note is dismissed as well, the whole update area is hidden.
        header(activity).findViewById(R.id.items_updated_model_btn).performClick();
        settle();
        assertFalse(db.getItemsOfItemSet(stroller.getId()).get(0).hasLog());
        assertFalse(header(activity).findViewById(R.id.header_update_layout).isShown());
    }

    // ---- helpers

    private static ObjectSet objectSet(ItemCategory category, String name, int need) {
        // Saves an object set with its need count; the tests read getId right after this save, so
        // the save gives the set its id.
        ObjectSet set = new ObjectSet();
        set.setName(name);
        set.setCategoryId(category.getId());
        set.setNeedCount(need);
        data().getDatabase().saveItemSet(set);
        return set;
    }

    /**
     * Saves a blue object item of any set in the given state, with no cost, unlike AppDriver's
     * item helper.
     */
    private static ObjectItem item(ItemGroup set, String name, int state) {
        ObjectItem item = new ObjectItem(set.getId());
        item.setName(name);
        item.setColor("blue");
        item.setState(state);
        data().getDatabase().saveItem(item);
        return item;
    }

    /** From home, opens the object grid and taps the category. */
    private static void openSetList(MainActivity activity, String category) {
        // Starts from the home screen: the object tile opens the category grid, and the named cell
        // must open a set list.
        activity.findViewById(R.id.home_go_items_home_btn).performClick();
        settle();
        tapCell(activity, category);
        assertTrue(current(activity) instanceof SetListFragment);
    }

    /**
     * Lays the grid out first so its cells exist as children, then clicks the first cell whose
     * name text matches; it fails when no cell has that name.
     */
    private static void tapCell(MainActivity activity, String name) {
        RecyclerView recycler = current(activity).getView().findViewById(R.id.general_home_recycler_view);
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View cell = recycler.getChildAt(i);
            if (name.equals(text(cell, R.id.category_item_name))) {
                cell.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /**
     * Pressing add shows the clothes choices at once, so the two clicks need no settle between
     * them.
     */
    private static void newClotheSet(MainActivity activity) {
        View screen = current(activity).getView();
        screen.findViewById(R.id.add_button).performClick();
        screen.findViewById(R.id.add_new_clothe_set_layout).performClick();
        settle();
        assertTrue(current(activity) instanceof ItemSetEditFragment);
    }

    /** Picks sizes in months in the set edit's pickers; a null max keeps one size. */
    private static void pickSizes(View screen, int min, Integer max) {
        // MonthFormatter.indexOfMonth turns a size in months into the position of that size in the
        // picker.
        StringPicker minPicker = screen.findViewById(R.id.edit_set_picker_min_size);
        minPicker.setSelection(com.obvilor.baby.model.MonthFormatter.indexOfMonth(min));
        if (max != null) {
            StringPicker maxPicker = screen.findViewById(R.id.edit_set_picker_max_size);
            maxPicker.setSelection(com.obvilor.baby.model.MonthFormatter.indexOfMonth(max));
        }
        // Waits once after both pickers are set.
        settle();
    }

    /** Types digits on the number keyboard dialog and presses OK. */
    private static void type(MainActivity activity, String digits) {
        // Finds the keyboard dialog by its fragment tag and each digit button by its resource
        // name, so "120" presses picker_button_1, picker_button_2 and picker_button_0 in that
        // order.
        DialogFragment keyboard = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NumberPickerKeyboardDialog");
        Dialog dialog = keyboard.getDialog();
        for (char digit : digits.toCharArray()) {
            dialog.findViewById(activity.getResources().getIdentifier("picker_button_" + digit, "id",
                    activity.getPackageName())).performClick();
        }
        // The first dialog button confirms the number and closes the keyboard.
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();
    }

    /** The set header of the item list shown. */
    private static View header(MainActivity activity) {
        // The header is the view holder at adapter position 0; the recycler is laid out first so
        // that holder exists.
        RecyclerView recycler = current(activity).getView().findViewById(R.id.recycler_view);
        layout(recycler);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static void layout(View view) {
        // A 1080 by 20000 exact size is tall enough for every row of these tests to be built as a
        // child view.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The list's rows without its footer, laid out on a tall screen. */
    private static List<View> rows(ListView list) {
        // Leaves the footer out by counting adapter entries minus footers; after laying out from
        // the top the first visible position is 0, so child i is row i.
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getChildAt(i - list.getFirstVisiblePosition()));
        }
        return rows;
    }

    /**
     * Clicks through the ListView's own item click path with the row's view, position and id, then
     * waits for the screen it opens.
     */
    private static void tap(ListView list, int position) {
        View row = rows(list).get(position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    private static List<View> thumbnails(View row) {
        // The strip of thumbnails is the first child of the first child of the row's expanded
        // content.
        ViewGroup content = row.findViewById(R.id.buyable_expanded_custom_content);
        ViewGroup strip = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        List<View> thumbnails = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            thumbnails.add(strip.getChildAt(i));
        }
        return thumbnails;
    }

    /**
     * Robolectric's shadow keeps the resource id a drawable was made from, so icons are compared
     * by drawable id.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}

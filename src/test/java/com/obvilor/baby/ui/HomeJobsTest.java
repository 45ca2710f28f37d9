/*
 * Robolectric tests that start the app and check the home screen's counts, recent-item strips,
 * entry buttons, option-driven rows and rate prompt against data built through BabyDatabase. Most
 * tests call start() to get the app's home screen, change data or settings, then call start()
 * again so home is rebuilt from the new state. Helpers in this class click an entry and record the
 * arguments of the fragment it opens, then go back home. makeUserData fills the stroller field,
 * which later assertions compare against edit arguments, so it must run before those checks.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.analytics.PopupManager.PopupType;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.worker.BabyDatabase;

import app.images.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import roboguice.RoboGuice;

import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.runFrames;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, as the app shows it from its start: counts, last items, entries and prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The set made by makeUserData; it is kept so a test can compare the set_id passed to the edit
     * screen with this set's id.
     */
    private ObjectSet stroller;

    @Test
    public void homeShowsTheCountsAndTheLastItemsOfTheUsersData() throws IOException {
        // The first start prepares the app and its database, so makeUserData has a data() store to
        // write into before home is built again.
        start();
        makeUserData();
        BabyDatabase db = data().getDatabase();
        // Parasol is saved once inside item() and again here with an image name, so the second
        // save updates the same row rather than adding a ninth item.
        BabyItem photographed = item(stroller, "Parasol", 1, 0, AcquisitionType.PURCHASE, false);
        photographed.setImageName("parasol.png");
        db.saveItem(photographed);
        writeImage("parasol.png");

        // Home is rebuilt from scratch so its counts read the data written above rather than the
        // seeded data of the first start.
        View home = current(start()).getView();
        // Each expected count traces to makeUserData: one loan (City stroller), Blanket's count of
        // 2 as a gift, one lent item (Rain cover), state 1 packed (Bag) and state 3 gone (Old
        // cot). The gift row reads 2 from a single item, so these rows show summed counts, not
        // numbers of items.
        assertCount(home, R.id.home_go_loan_selection, R.id.home_go_loan_count, "1");
        assertCount(home, R.id.home_go_gift_selection, R.id.home_go_gift_count, "2");
        assertCount(home, R.id.home_go_lent_to_selection, R.id.home_go_lent_to_count, "1");
        assertCount(home, R.id.home_go_packed, R.id.home_go_packed_count, "1");
        assertCount(home, R.id.home_go_gone, R.id.home_go_gone_count, "1");
        // The three need rows follow the same sum: state 4 Bottles ×2 for urgent, state 6 Bibs ×1
        // for on-list, and state 5 Socks ×3 for wait.
        assertCount(home, R.id.home_go_missing_urgent_selection, R.id.home_go_missing_urgent_selection_count_tv, "2");
        assertCount(home, R.id.home_go_missing_list_selection, R.id.home_go_missing_list_selection_count_tv, "1");
        assertCount(home, R.id.home_go_missing_wait_selection, R.id.home_go_missing_wait_selection_count_tv, "3");
        assertTrue(visible(home, R.id.home_go_all_missing_selection));
        // Needs exist, so the "need help" prompt stays hidden.
        assertFalse(visible(home, R.id.items_need_help_view));

        assertTrue(visible(home, R.id.home_last_added_layout));
        List<View> added = children(home, R.id.home_last_added_horizontal_scroll_view);
        // The strip holds the six items in states 0, 1 and 3; the three need states appear only in
        // the needs strip below. Both sides are sets, so order is not checked.
        assertEquals(names("City stroller", "Blanket", "Rain cover", "Bag", "Old cot", "Parasol"), itemNames(added));
        View blanket = thumbnail(added, "Blanket");
        // An item whose count is above one shows that count before its name; Blanket's count of 2
        // gives "2 Blanket".
        assertEquals("2 Blanket", ((TextView) blanket.findViewById(R.id.last_item_name)).getText().toString());
        assertEquals(View.VISIBLE, blanket.findViewById(R.id.last_item_icon).getVisibility());
        assertEquals(View.VISIBLE, thumbnail(added, "Bag").findViewById(R.id.last_item_validity_state_packed_icon).getVisibility());
        assertEquals(View.VISIBLE, thumbnail(added, "Old cot").findViewById(R.id.last_item_validity_state_gone_icon).getVisibility());
        ImageView parasol = thumbnail(added, "Parasol").findViewById(R.id.last_item_image);
        // A BitmapDrawable proves the PNG written by writeImage was found under the item's image
        // name and loaded.
        assertTrue(parasol.getDrawable() instanceof BitmapDrawable);

        assertTrue(visible(home, R.id.home_last_needs_layout));
        List<View> needed = children(home, R.id.home_last_needs_horizontal_scroll_view);
        assertEquals(names("Bottles", "Bibs", "Socks"), itemNames(needed));
        assertEquals(View.VISIBLE, thumbnail(needed, "Socks").findViewById(R.id.last_item_validity_state_wanted).getVisibility());
    }

    @Test
    public void homeShowsItsEmptyStateWithoutSetsAndTheEntriesWithThem() {
        // With the seeded data, home starts with at least one set, so the layout for users with
        // sets is shown.
        View seeded = current(start()).getView();
        assertTrue(visible(seeded, R.id.home_layout_when_have_sets));
        assertFalse(visible(seeded, R.id.home_layout_when_no_sets));

        removeAllSets();
        // After every clothe and object set is deleted, a new start shows the empty layout and
        // hides the recently-added strip too.
        View empty = current(start()).getView();
        assertTrue(visible(empty, R.id.home_layout_when_no_sets));
        assertFalse(visible(empty, R.id.home_layout_when_have_sets));
        assertFalse(visible(empty, R.id.home_last_added_layout));
    }

    @Test
    public void theMaternityEntryShowsOnlyWhileTheOptionIsOn() {
        MainActivity activity = start();
        assertTrue(visible(current(activity).getView(), R.id.home_go_maternity_selection));

        // Settings opens from the drawer; clicking the maternity checkbox flips the option that is
        // on at first start.
        openFromDrawer(activity, R.id.drawer_param);
        assertTrue(current(activity) instanceof SettingsFragment);
        CheckBox maternity = current(activity).getView().findViewById(R.id.settings_maternity_check_box);
        maternity.performClick();
        activity.onBackPressed();
        // After going back, home must be shown again, and its view now lacks the maternity row.
        settle();

        assertTrue(current(activity) instanceof HomeFragment);
        assertFalse(visible(current(activity).getView(), R.id.home_go_maternity_selection));
    }

    @Test
    public void eachHomeEntryOpensItsScreenWithTheArgumentsOfItsListener() {
        MainActivity first = start();
        // The seeded data has clothes and no needed item, so the help prompt opens a clothe need.
        assertTrue(visible(current(first).getView(), R.id.items_need_help_view));
        // Each click() call clicks the entry, checks the fragment class, keeps its arguments and
        // goes back home, so the calls can follow one another on the same activity.
        Bundle need = click(first, R.id.items_need_help_btn_go, ItemEditFragment.class);
        assertTrue(need.getBoolean("need"));
        assertEquals("CLOTHE", need.getString("item_type"));

        // The user data replaces the seeded sets, so the count rows and needs strip exist for the
        // entries tested next.
        makeUserData();
        MainActivity activity = start();
        assertEquals("CLOTHE", click(activity, R.id.home_go_clothes_home_btn, CategoryFragment.class).getString("item_type"));
        assertEquals("OBJECT", click(activity, R.id.home_go_items_home_btn, CategoryFragment.class).getString("item_type"));
        click(activity, R.id.home_go_maternity_selection, MaternityListFragment.class);
        click(activity, R.id.home_go_labels_selection, LabelsFragment.class);
        assertEquals("LOAN", click(activity, R.id.home_go_loan_selection, LoanListFragment.class).getString("selection"));
        assertEquals("GIFT", click(activity, R.id.home_go_gift_selection, LoanListFragment.class).getString("selection"));
        assertEquals("LENT_TO", click(activity, R.id.home_go_lent_to_selection, LoanListFragment.class).getString("selection"));
        assertEquals(3, click(activity, R.id.home_go_packed, ItemsFragment.class).getInt("entry"));
        assertEquals(4, click(activity, R.id.home_go_gone, ItemsFragment.class).getInt("entry"));
        assertEquals("URGENT", click(activity, R.id.home_go_missing_urgent_selection, NeedsListFragment.class).getString("need_status"));
        assertEquals("ON_LIST", click(activity, R.id.home_go_missing_list_selection, NeedsListFragment.class).getString("need_status"));
        assertEquals("WAIT", click(activity, R.id.home_go_missing_wait_selection, NeedsListFragment.class).getString("need_status"));
        assertEquals("ALL_NEED", click(activity, R.id.home_go_all_missing_selection, NeedsListFragment.class).getString("need_status"));
        click(activity, R.id.home_go_statistics, StatsFragment.class);

        View bottles = thumbnail(children(current(activity).getView(), R.id.home_last_needs_horizontal_scroll_view), "Bottles");
        // Each thumbnail image carries its BabyItem as a tag; that item is read so the edit
        // arguments can be matched to it.
        BabyItem item = (BabyItem) bottles.findViewById(R.id.last_item_image).getTag();
        Bundle edit = click(bottles, R.id.last_item_image, activity, ItemEditFragment.class);
        assertEquals(item.getId(), edit.getLong("item_id"));
        assertEquals(stroller.getId(), edit.getLong("set_id"));
        assertEquals("OBJECT", edit.getString("item_type"));

        HomeFragment home = (HomeFragment) current(activity);
        RoboMenu menu = new RoboMenu(activity);
        // onPrepareOptionsMenu fills the fake menu, so findItem(9) returns an item that the home
        // fragment handles. Selecting it must land on SearchFragment.
        home.onPrepareOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(9));
        settle();
        assertTrue(current(activity) instanceof SearchFragment);
    }

    @Test
    public void theClothesEntryOpensTheSizesOnceTheUserChoseThem() {
        MainActivity activity = start();
        // The first visit to the clothes entry opens the category grid, where option item 4 leads
        // on to the sizes screen.
        current(activity).getView().findViewById(R.id.home_go_clothes_home_btn).performClick();
        settle();
        CategoryFragment grid = (CategoryFragment) current(activity);
        grid.onOptionsItemSelected(new RoboMenuItem(4));
        settle();
        assertTrue(current(activity) instanceof ClothesSizeFragment);
        activity.onBackPressed();
        settle();

        // After that visit, the same home entry is expected to open ClothesSizeFragment directly.
        click(activity, R.id.home_go_clothes_home_btn, ClothesSizeFragment.class);
    }

    @Test
    public void theRatePromptShowsOnItsCountsUntilTheUserSaysNotToRepeatIt() {
        start();
        // The PopupManager is taken from the app's RoboGuice injector, so counts raised here are
        // the ones home reads on its next start.
        PopupManager popups = RoboGuice.getOrCreateBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(PopupManager.class);
        // A fresh start has not reached any prompt count, so no rate dialog is up.
        assertFalse(promptShown(R.string.popup_rate_title));

        countUpTo(popups, PopupType.RATE, 30);
        MainActivity rated = start();
        assertTrue(promptShown(R.string.popup_rate_title));
        // The first dialog button closes the prompt and starts an intent whose data is the store
        // page of this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent store = shadowOf(rated).getNextStartedActivity();
        assertEquals("market://details?id=" + rated.getPackageName(), store.getDataString());

        // Rating does not stop the prompt: it comes back at the next threshold.
        countUpTo(popups, PopupType.RATE, 50);
        start();
        assertTrue(promptShown(R.string.popup_rate_title));
        // The third button closes the prompt too; after it, reaching 70 shows nothing, which is
        // the not-repeat answer this test names.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_3).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        countUpTo(popups, PopupType.RATE, 70);
        start();
        assertFalse(promptShown(R.string.popup_rate_title));
    }

    private static Bundle click(MainActivity activity, int id, Class<? extends Fragment> expected) {
        View home = current(activity).getView();
        // The entry's resource name is the failure message, so a hidden entry reports which one.
        assertTrue(home.getResources().getResourceEntryName(id), visible(home, id));
        return click(home, id, activity, expected);
    }

    /**
     * Works on any parent, so a thumbnail inside a strip can be clicked as well as a home row. The
     * arguments are read before going back, and home is asserted current afterwards, so the next
     * click starts from home.
     */
    private static Bundle click(View parent, int id, MainActivity activity, Class<? extends Fragment> expected) {
        parent.findViewById(id).performClick();
        settle();
        Fragment shown = current(activity);
        assertEquals(expected, shown.getClass());
        Bundle args = shown.getArguments();
        activity.onBackPressed();
        settle();
        assertTrue(current(activity) instanceof HomeFragment);
        return args;
    }

    /**
     * Raises the count one event at a time until it reaches the target; a count already at or past
     * the target is left alone.
     */
    private static void countUpTo(PopupManager popups, PopupType type, int count) {
        while (popups.getEventCount(type) < count) {
            popups.incrementEventCount(type);
        }
    }

    private static boolean promptShown(int title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog has been created yet, or the latest one was dismissed, means no prompt is up.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView titleView = dialog.findViewById(R.id.dialog_title);
        // The title is compared with the string resource, so another dialog that is showing does
        // not count as this prompt.
        return RuntimeEnvironment.getApplication().getString(title).equals(titleView.getText().toString());
    }

    private static void openFromDrawer(MainActivity activity, int row) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, and settle lets the row become clickable before the
        // click.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        activity.findViewById(row).performClick();
        // Frames are run on the drawer after the click, so the chosen screen is current when the
        // caller checks it.
        runFrames(drawer);
    }

    /** A category, a set and items in every state the home counts, saved as the app saves them. */
    private void makeUserData() {
        // The seeded sets are removed first so the home counts reflect only the items made below.
        // States used: 0, 1, 3 in the recent strip; 4, 5, 6 in the needs strip.
        removeAllSets();
        BabyDatabase db = data().getDatabase();
        // The category's id comes from saving it; the set then links to walks.getId(), so the set
        // must be saved after the category.
        ItemCategory walks = new ItemCategory(0L, CategoryType.OBJECT, "Walks", "ic_baby_stroller", 1L, 1L, null);
        db.saveCategory(walks);
        stroller = new ObjectSet();
        stroller.setName("Stroller");
        stroller.setCategoryId(walks.getId());
        db.saveItemSet(stroller);
        item(stroller, "City stroller", 1, 0, AcquisitionType.LOAN, false);
        item(stroller, "Blanket", 2, 0, AcquisitionType.GIFT, false);
        item(stroller, "Rain cover", 1, 0, AcquisitionType.PURCHASE, true);
        item(stroller, "Bag", 1, 1, AcquisitionType.PURCHASE, false);
        item(stroller, "Old cot", 1, 3, AcquisitionType.PURCHASE, false);
        item(stroller, "Bottles", 2, 4, AcquisitionType.PURCHASE, false);
        item(stroller, "Bibs", 1, 6, AcquisitionType.PURCHASE, false);
        item(stroller, "Socks", 3, 5, AcquisitionType.PURCHASE, false);
    }

    private static void removeAllSets() {
        BabyDatabase db = data().getDatabase();
        // The first list is copied so the object sets can be added to it; every set is then
        // deleted one by one.
        List<ItemGroup> sets = new ArrayList<>(db.getItemSetsByType(CategoryType.CLOTHE, 0));
        sets.addAll(db.getItemSetsByType(CategoryType.OBJECT, 0));
        for (ItemGroup set : sets) {
            db.deleteItemSet(set);
        }
    }

    private static BabyItem item(ItemGroup set, String name, int count, int state, AcquisitionType acquisition, boolean lent) {
        // The item type follows the set's kind: a clothe set gets a ClotheItem, any other kind an
        // ObjectItem, each bound to the set's id.
        BabyItem item = set.getKind() == CategoryType.CLOTHE ? new ClotheItem(set.getId()) : new ObjectItem(set.getId());
        item.setName(name);
        // The colour is fixed because no home assertion depends on it.
        item.setColor("blue");
        item.setCount(count);
        item.setState(state);
        item.setAcquisitionType(acquisition);
        item.setLent(lent);
        data().getDatabase().saveItem(item);
        return item;
    }

    private static void writeImage(String name) throws IOException {
        // The file name is appended to the captures directory as a string, the same folder
        // ImageCache reads thumbnails from.
        File file = new File(ImageCache.getCapturesDir(RuntimeEnvironment.getApplication()) + name);
        // The captures directory may not exist in a fresh test environment, so it is created
        // before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16×16 PNG is enough for the thumbnail to decode into a bitmap.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertCount(View home, int row, int countView, String count) {
        // The row must be visible before its count text is read; the resource name tells which row
        // failed.
        assertTrue(home.getResources().getResourceEntryName(row), visible(home, row));
        assertEquals(count, ((TextView) home.findViewById(countView)).getText().toString());
    }

    private static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<View> children(View root, int id) {
        // The strip's direct children are the thumbnails, copied into a list for itemNames and
        // thumbnail.
        ViewGroup group = root.findViewById(id);
        List<View> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            result.add(group.getChildAt(i));
        }
        return result;
    }

    private static Set<String> itemNames(List<View> thumbnails) {
        // A set is returned, so order and duplicate names are not compared.
        Set<String> result = new HashSet<>();
        for (View thumbnail : thumbnails) {
            result.add(((BabyItem) thumbnail.findViewById(R.id.last_item_image).getTag()).getName());
        }
        return result;
    }

    private static View thumbnail(List<View> thumbnails, String name) {
        for (View thumbnail : thumbnails) {
            // Matches on the BabyItem tag of the image, not on the shown label, because that label
            // may carry a count prefix such as "2 Blanket".
            if (name.equals(((BabyItem) thumbnail.findViewById(R.id.last_item_image).getTag()).getName())) {
                return thumbnail;
            }
        }
        // A missing thumbnail fails the test with the name that was sought.
        throw new AssertionError("no thumbnail for " + name);
    }

    private static Set<String> names(String... names) {
        // Builds the expected side for comparison with itemNames, so both are order-free sets.
        Set<String> result = new HashSet<>();
        for (String name : names) {
            result.add(name);
        }
        return result;
    }
}

/*
 * Robolectric tests that launch MainActivity through the AppDriver helpers and check navigation by
 * the fragment that ends up shown. A first launch seeds the clothe categories and starts
 * IntroActivity; a second launch starts nothing and seeds nothing more. Every Screen value is
 * opened with the arguments its callers pass and must map to its Fragment class with a built view.
 * A screen requested from IntroActivity travels only in an Intent into a fresh MainActivity, and a
 * drawer row with back navigation moves between StatsFragment and HomeFragment.
 */
package com.obvilor.baby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.ui.*;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.obvilor.baby.AppDriver.args;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.runFrames;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher, every screen opens, the drawer and back navigate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartSeedsTheDataAndShowsTheIntroOnce() {
        MainActivity first = start();
        assertTrue(current(first) instanceof HomeFragment);
        assertTrue(data().isDbInitialized());
        int categories = data().getFullModel(false).clotheCategories.size();
        assertTrue(categories > 0);
        // getNextStartedActivity takes the next Intent the first activity started, so the intro
        // must have been launched by that first launch.
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        // The second start reads the same data() state as the first, which is already initialized.
        MainActivity second = start();
        assertTrue(current(second) instanceof HomeFragment);
        // Null means the second launch started no activity at all, so the intro is shown only
        // once.
        assertNull(shadowOf(second).getNextStartedActivity());
        // An equal count shows that seeding does not run again on a database that is already
        // initialized.
        assertEquals(categories, data().getFullModel(false).clotheCategories.size());
    }

    @Test
    public void everyScreenOpensWithTheArgumentsOfItsCallers() {
        MainActivity activity = start();
        // Rows are saved straight through BabyDatabase so the edit and list screens get real ids.
        // Each id is read back after its save call, so the category built with id 0 carries its
        // saved id from then on.
        BabyDatabase db = data().getDatabase();
        ItemCategory category = new ItemCategory(0L, CategoryType.OBJECT, "Walks", "ic_baby_stroller", 1L, 1L, null);
        db.saveCategory(category);
        ObjectSet set = new ObjectSet();
        set.setName("Stroller");
        set.setCategoryId(category.getId());
        db.saveItemSet(set);
        ObjectItem item = new ObjectItem(set.getId());
        item.setName("City stroller");
        item.setColor("blue");
        db.saveItem(item);
        Label label = new Label();
        label.setName("Winter coats");
        label.setIconName("ic_label_snowflake");
        label.setColorName("blue");
        db.saveLabel(label);
        ClotheSize size = new ClotheSize();
        size.setMinSize(3);
        size.setMaxSize(6);
        db.saveClotheSize(size);

        // LinkedHashMap keeps insertion order, so screens open in this order and HomeFragment
        // comes last. A screen with no entry in arguments gets null from arguments.get and opens
        // with no Bundle.
        Map<Screen, Class<? extends Fragment>> screens = new LinkedHashMap<>();
        Map<Screen, Bundle> arguments = new LinkedHashMap<>();
        screens.put(Screen.SCREEN_ITEM_HOME, CategoryFragment.class);
        arguments.put(Screen.SCREEN_ITEM_HOME, args("item_type", "OBJECT"));
        screens.put(Screen.SCREEN_CATEGORY_EDIT, CategoryEditFragment.class);
        arguments.put(Screen.SCREEN_CATEGORY_EDIT, args("category_id", category.getId(), "category_type", "OBJECT"));
        screens.put(Screen.SCREEN_CLOTHE_SIZE_HOME, ClothesSizeFragment.class);
        screens.put(Screen.SCREEN_CLOTHE_SIZE_EDIT, ClotheSizeEditFragment.class);
        arguments.put(Screen.SCREEN_CLOTHE_SIZE_EDIT, args("clothe_size_id", size.getId()));
        screens.put(Screen.SCREEN_ITEM_SET_LIST, SetListFragment.class);
        arguments.put(Screen.SCREEN_ITEM_SET_LIST, args("item_type", "OBJECT", "category_id", category.getId()));
        screens.put(Screen.SCREEN_ITEM_SET_EDIT, ItemSetEditFragment.class);
        arguments.put(Screen.SCREEN_ITEM_SET_EDIT, args("item_type", "OBJECT", "category_id", category.getId(), "set_id", set.getId()));
        screens.put(Screen.SCREEN_ITEM_LIST, ItemListFragment.class);
        arguments.put(Screen.SCREEN_ITEM_LIST, args("item_type", "OBJECT", "item_set_id", set.getId()));
        screens.put(Screen.SCREEN_ITEM_EDIT, ItemEditFragment.class);
        arguments.put(Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "item_id", item.getId()));
        screens.put(Screen.SCREEN_STATS, StatsFragment.class);
        screens.put(Screen.SCREEN_STATS_CLOTHE_DETAIL, StatsClothesFragment.class);
        screens.put(Screen.SCREEN_STATS_DETAIL2, StatsDetailFragment.class);
        arguments.put(Screen.SCREEN_STATS_DETAIL2, args("type", "OBJECT"));
        screens.put(Screen.SCREEN_MATERNITY, MaternityListFragment.class);
        screens.put(Screen.SCREEN_LOAN_OR_GIFT, LoanListFragment.class);
        arguments.put(Screen.SCREEN_LOAN_OR_GIFT, args("selection", "GIFT"));
        screens.put(Screen.SCREEN_NEEDS, NeedsListFragment.class);
        arguments.put(Screen.SCREEN_NEEDS, args("need_status", "URGENT"));
        screens.put(Screen.SCREEN_SELECTION, LabelsFragment.class);
        screens.put(Screen.SCREEN_UPGRADE, UpgradeFragment.class);
        screens.put(Screen.SCREEN_SETTINGS, SettingsFragment.class);
        screens.put(Screen.SCREEN_ABOUT, AboutFragment.class);
        screens.put(Screen.SCREEN_HELP, HelpFragment.class);
        screens.put(Screen.SCREEN_SEARCH, SearchFragment.class);
        screens.put(Screen.SCREEN_FILTER, SortFragment.class);
        screens.put(Screen.SCREEN_EXPORT, ExportPdfFragment.class);
        screens.put(Screen.SCREEN_LABEL_EDIT, LabelEditFragment.class);
        screens.put(Screen.SCREEN_ITEMS, ItemsFragment.class);
        arguments.put(Screen.SCREEN_ITEMS, args("entry", 1));
        screens.put(Screen.SCREEN_HOME, HomeFragment.class);

        // The count check ties the map to the enum: adding a Screen constant without a row here
        // fails the test.
        assertEquals(Screen.values().length, screens.size());
        for (Map.Entry<Screen, Class<? extends Fragment>> entry : screens.entrySet()) {
            Fragment shown = open(activity, entry.getKey(), arguments.get(entry.getKey()));
            // The screen name is the assertion message, so a failure names the screen that opened
            // the wrong fragment.
            assertEquals(entry.getKey().toString(), entry.getValue(), shown.getClass());
            assertNotNull(entry.getKey().toString(), shown.getView());
        }
    }

    /**
     * A launcher start comes first; IntroActivity is then built on its own and only serves as the
     * caller context for startScreenWithBundle.
     */
    @Test
    public void aScreenAskedForFromAnotherActivityOpensWhenMainActivityStarts() {
        start();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        MainActivity.startScreenWithBundle(intro, Screen.SCREEN_SETTINGS, null);
        Intent request = shadowOf(intro).getNextStartedActivity();
        // The new MainActivity is built from the captured Intent alone, so the requested screen
        // has to be carried in that Intent's contents.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, request).setup().get();
        settle();
        assertTrue(current(main) instanceof SettingsFragment);
    }

    @Test
    public void aDrawerRowOpensItsScreenAndBackReturnsHome() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation (false) so the row below can be clicked at once.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        activity.findViewById(R.id.drawer_statistics).performClick();
        // runFrames is given the drawer, and the closed-drawer check below comes only after it.
        runFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(current(activity) instanceof StatsFragment);

        // Back from StatsFragment has to land on HomeFragment, so opening a screen from the drawer
        // keeps home below it.
        activity.onBackPressed();
        settle();
        assertTrue(current(activity) instanceof HomeFragment);
    }
}

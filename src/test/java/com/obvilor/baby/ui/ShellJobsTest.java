/*
 * Robolectric tests of the navigation shell: the drawer rows, the toolbar's up button, back
 * handling, the intro pager, and the rate and export prompts. Each test starts the activity
 * through AppDriver. It then acts as a user would, by clicking views or calling onBackPressed, and
 * calls settle or runFrames before it reads current(activity). fromDrawer and pressUp wrap the
 * drawer and toolbar gestures. upIconRes and drawableRes use Robolectric shadows to read the
 * resource a shown drawable was built from. Purchases recorded in a test are cleared after it, so
 * later starts begin in the free version.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.obvilor.baby.IntroActivity;
import com.obvilor.baby.MainActivity;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.analytics.PopupManager.PopupType;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.runFrames;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell around the screens: drawer, up button, back, intro and the prompts. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @After
    public void forgetPurchases() {
        // One test records a "version_complete" purchase, and every start reads it. Without this
        // reset, that full version would carry into the next test.
        BillingClient.resetForTest();
    }

    @Test
    public void eachDrawerRowOpensItsScreen() {
        MainActivity activity = start();
        // Both the clothes row and the objects row open CategoryFragment. They differ only by the
        // "item_type" argument that fromDrawer returns.
        assertEquals("CLOTHE", fromDrawer(activity, R.id.drawer_clothe_home, CategoryFragment.class).getString("item_type"));
        assertEquals("OBJECT", fromDrawer(activity, R.id.drawer_item_home, CategoryFragment.class).getString("item_type"));
        fromDrawer(activity, R.id.drawer_statistics, StatsFragment.class);
        fromDrawer(activity, R.id.drawer_search, SearchFragment.class);
        fromDrawer(activity, R.id.drawer_upgrade, UpgradeFragment.class);
        fromDrawer(activity, R.id.drawer_param, SettingsFragment.class);
        fromDrawer(activity, R.id.drawer_help, HelpFragment.class);
        fromDrawer(activity, R.id.drawer_about, AboutFragment.class);
        // The home row comes last, so the run ends on the home screen.
        fromDrawer(activity, R.id.drawer_home, HomeFragment.class);
    }

    @Test
    public void theClothesRowFollowsTheWayTheUserLastSawClothes() {
        MainActivity activity = start();
        fromDrawer(activity, R.id.drawer_clothe_home, CategoryFragment.class);
        // Menu item 4 switches the clothes screen from the category view to the size view. The
        // later steps check that the drawer row then follows that choice.
        current(activity).onOptionsItemSelected(new RoboMenuItem(4));
        settle();
        assertTrue(current(activity) instanceof ClothesSizeFragment);
        activity.onBackPressed();
        settle();

        // After leaving through the size view, the same drawer row now opens ClothesSizeFragment
        // rather than CategoryFragment.
        fromDrawer(activity, R.id.drawer_clothe_home, ClothesSizeFragment.class);
        current(activity).onOptionsItemSelected(new RoboMenuItem(4));
        settle();
        assertTrue(current(activity) instanceof CategoryFragment);
        activity.onBackPressed();
        settle();

        // Switching back to the category view makes the row open CategoryFragment again. The row
        // follows the last view used, in both directions.
        fromDrawer(activity, R.id.drawer_clothe_home, CategoryFragment.class);
    }

    @Test
    public void theUpgradeRowShowsInTheFreeVersionOnly() {
        MainActivity free = start();
        assertEquals(View.VISIBLE, free.findViewById(R.id.drawer_upgrade).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.drawer_upgrade_separator).getVisibility());

        // The purchase is recorded before the second start. The new activity then hides both the
        // upgrade row and its separator.
        BillingClient.recordPurchaseForTest("version_complete");
        MainActivity full = start();
        assertEquals(View.GONE, full.findViewById(R.id.drawer_upgrade).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.drawer_upgrade_separator).getVisibility());
    }

    @Test
    public void upGoesBackOnSubScreensAndOpensTheDrawerOnMainScreens() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // This shortcut on the home screen opens the needs list, a sub screen. The up icon then
        // becomes the back arrow.
        current(activity).getView().findViewById(R.id.home_go_missing_urgent_selection).performClick();
        settle();
        assertTrue(current(activity) instanceof NeedsListFragment);
        assertEquals(R.drawable.ic_back, upIconRes(activity));

        // On a sub screen, up returns home and leaves the drawer closed. The icon changes back to
        // the drawer icon.
        pressUp(activity);
        assertTrue(current(activity) instanceof HomeFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.drawable.ic_menu_drawer, upIconRes(activity));

        // On a main screen, the same button opens the drawer instead and stays on home.
        pressUp(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void backFromAMainScreenReturnsHomeAndFromASubScreenToTheScreenBefore() {
        MainActivity activity = start();
        fromDrawer(activity, R.id.drawer_item_home, CategoryFragment.class);
        Bundle args = new Bundle();
        args.putString("item_type", "OBJECT");
        args.putLong("category_id", -1);
        open(activity, Screen.SCREEN_ITEM_SET_LIST, args);
        // The set list is a sub screen, so back returns to the category screen it came from.
        assertTrue(current(activity) instanceof SetListFragment);
        activity.onBackPressed();
        settle();
        assertTrue(current(activity) instanceof CategoryFragment);

        open(activity, Screen.SCREEN_ITEM_SET_LIST, args);
        // Opening a main screen from the drawer with the set list still stacked means back goes
        // home, not to the set list. The back stack ends empty.
        fromDrawer(activity, R.id.drawer_statistics, StatsFragment.class);
        activity.onBackPressed();
        settle();
        assertTrue(current(activity) instanceof HomeFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theFirstStartShowsTheIntroPageByPageAndHelpStartsItAgain() {
        MainActivity activity = start();
        // The first start launches the intro on its own. Its intent is used below to build the
        // intro activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started).setup().get();
        settle();
        ViewPager pager = intro.findViewById(R.id.intro_viewpager);
        ViewGroup dots = intro.findViewById(R.id.indicator_container);
        View next = intro.findViewById(R.id.intro_next);
        View done = intro.findViewById(R.id.intro_done);
        // The pager has four pages and one indicator dot per page. The loop walks them with the
        // next button.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int dot = 0; dot < 4; dot++) {
                // Only the dot at the current page is green; for example, on page 2 dot 2 is green
                // and dots 0, 1 and 3 are grey.
                int expected = dot == page ? R.drawable.indicator_dot_green : R.drawable.indicator_dot_grey;
                assertEquals("page " + page + " dot " + dot, expected, drawableRes((ImageView) dots.getChildAt(dot)));
            }
            boolean last = page == 3;
            // Next shows on pages 0 to 2 and done only on page 3.
            assertEquals(last ? View.GONE : View.VISIBLE, next.getVisibility());
            assertEquals(last ? View.VISIBLE : View.GONE, done.getVisibility());
            if (!last) {
                next.performClick();
                // The pager scrolls to the next page over several frames. Running them lets
                // getCurrentItem reach the next page before the next check.
                runFrames(pager);
            }
        }
        done.performClick();
        assertTrue(intro.isFinishing());

        fromDrawer(activity, R.id.drawer_help, HelpFragment.class);
        // The help screen's button starts the intro again from the running activity.
        current(activity).getView().findViewById(R.id.help_start_intro).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(IntroActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void aStartWithManyItemsBringsTheRateAndThenTheExportPromptNear() {
        start();
        PopupManager popups = popups();
        BabyDatabase db = data().getDatabase();
        // This is the first clothe set of the seeded catalogue. The test fails here if the seed
        // has none.
        ItemGroup set = db.getItemSetsByType(CategoryType.CLOTHE, 0).get(0);
        ClotheItem bodies = new ClotheItem(set.getId());
        bodies.setName("Bodies");
        bodies.setColor("white");
        // Twenty-one units of one item are added before the next start, which reads the item
        // totals.
        bodies.setCount(21);
        db.saveItem(bodies);

        start();
        // With this many items the rate counter stands at 28 and the export counter stays at 0.
        // Raising the count to 101 moves only the export counter, to 98.
        assertEquals(28, popups.getEventCount(PopupType.RATE));
        assertEquals(0, popups.getEventCount(PopupType.EXPORT));

        bodies.setCount(101);
        db.saveItem(bodies);
        start();
        assertEquals(28, popups.getEventCount(PopupType.RATE));
        assertEquals(98, popups.getEventCount(PopupType.EXPORT));
    }

    @Test
    public void theExportPromptShowsOnItsCountAndLeadsToTheSettings() {
        MainActivity activity = start();
        PopupManager popups = popups();
        // The export counter is pushed up to 100 one increment at a time, so that the item list
        // opened next shows the export prompt.
        while (popups.getEventCount(PopupType.EXPORT) < 100) {
            popups.incrementEventCount(PopupType.EXPORT);
        }
        ItemGroup set = data().getDatabase().getItemSetsByType(CategoryType.CLOTHE, 0).get(0);
        Bundle args = new Bundle();
        args.putString("item_type", "CLOTHE");
        args.putLong("item_set_id", set.getId());
        open(activity, Screen.SCREEN_ITEM_LIST, args);
        assertTrue(current(activity) instanceof ItemListFragment);

        // The prompt is taken as the most recent dialog Robolectric saw. It is identified by its
        // "well done" title.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.help_dialog_well_done),
                ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        // The first button closes the prompt and opens the settings screen.
        prompt.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertFalse(prompt.isShowing());
        assertTrue(current(activity) instanceof SettingsFragment);
    }

    /** Opens the drawer, taps a row, lets the drawer close, then checks the screen and goes back. */
    private static Bundle fromDrawer(MainActivity activity, int row, Class<? extends Fragment> expected) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so a single settle is enough before
        // the row can be clicked.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        activity.findViewById(row).performClick();
        // Clicking a row closes the drawer with an animation. Frames are run until it is closed,
        // before the shown screen is read.
        runFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Fragment shown = current(activity);
        assertEquals(expected, shown.getClass());
        // The arguments are returned so that callers can tell apart screens of the same class,
        // such as the two CategoryFragment rows.
        return shown.getArguments();
    }

    /** Taps the action bar's home/up button. */
    private static void pressUp(MainActivity activity) {
        Toolbar bar = activity.findViewById(R.id.action_bar);
        // The up button is taken to be the first ImageButton child of the toolbar.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
                // The click may open the drawer or change screens, so frames of the drawer layout
                // are run before returning.
                runFrames(activity.findViewById(R.id.drawer_layout));
                return;
            }
        }
        // A toolbar with no ImageButton child fails the test here instead of passing silently.
        throw new AssertionError("no up button");
    }

    private static PopupManager popups() {
        // PopupManager is fetched from the application's RoboGuice injector. Tests fetch it once
        // and read its counts after later starts.
        return RoboGuice.getOrCreateBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(PopupManager.class);
    }

    private static int upIconRes(MainActivity activity) {
        Toolbar bar = activity.findViewById(R.id.action_bar);
        // The navigation icon's shadow gives the drawable resource it was created from. Tests
        // compare it with ic_back or ic_menu_drawer.
        return shadowOf(bar.getNavigationIcon()).getCreatedFromResId();
    }

    private static int drawableRes(ImageView view) {
        // This returns the resource id the image's drawable was made from, used to tell green dots
        // from grey.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

/*
 * Drives the app from its launcher start through Robolectric to check the about, help and upgrade
 * screens, the purchase flows, the upgrade dialog at the free limits and the analytics gate. Each
 * test starts MainActivity through AppDriver, opens a screen from the drawer or directly, and
 * clicks real views. It then reads back shown dialogs, started intents, the app data and the log.
 * BillingClient's test hooks seed products and recorded purchases before a start, and
 * forgetTheStore clears them after each test so that no purchase carries into the next test.
 * Private helpers build data past the free limits, register resolvable intents and read dialog
 * text.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.obvilor.baby.IntroActivity;
import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About, help, the upgrade screen, the purchase flows through BillingManager and the billing
 * stand-in, the upgrade dialog at the free limits, and the analytics gate, each from the app's
 * start. The full version is reached only through the stand-in's test call and the app's own
 * purchase path.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {

    /**
     * Application id that the share text and both rate URIs must end with.
     */
    private static final String PACKAGE = "com.obvilor.baby.babyapp";

    /**
     * Runs after every test, because products and purchases recorded through BillingClient's test
     * hooks outlive a test. Without this reset, a bought version would unlock the full app in
     * later tests.
     */
    @After
    public void forgetTheStore() {
        BillingClient.resetForTest();
    }

    @Test
    public void aboutShowsVersionAndYearAndMailsSharesAndRates() {
        MainActivity activity = start();
        AboutFragment about = fromDrawer(activity, R.id.drawer_about);
        View view = about.getView();

        assertEquals("1.1.6-20200413", text(view, R.id.about_version_text));
        // The expected year is read from the test's own clock, so the check holds in whatever year
        // the suite runs.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Obvilor", text(view, R.id.about_copyright_text));

        // chosen drains earlier started intents first, so the chooser read here is the one this
        // click started.
        Intent mail = chosen(activity, view.findViewById(R.id.about_suggestions_btn));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@mail.example"), mail.getData());
        assertEquals("Suggestion for " + activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is checked by its prefix, one contained line and its suffix rather than whole,
        // so other text between them may vary.
        assertTrue(body, body.startsWith(activity.getString(R.string.about_application_suggestion_content)));
        assertTrue(body, body.contains("Version  FREE 1.1.6-20200413 37"));
        assertTrue(body, body.endsWith("Id  " + BaseFragment.getDeviceId()));

        Intent share = chosen(activity, view.findViewById(R.id.about_send_friend_btn));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));

        // Rate: without a store app the web page opens; with one, the store page of this app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity fails for an intent no package resolves, so each
        // canOpen registration decides which branch the vote button takes.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
        Uri store = Uri.parse("market://details?id=" + PACKAGE);
        // Only a browser can open the web page at this point, so the click must fall back to it.
        canOpen(new Intent(Intent.ACTION_VIEW, web), "com.android.browser");
        view.findViewById(R.id.about_vote_btn).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        // Once a store app resolves the market URI, the same click prefers it;
        // getNextStartedActivity consumes each intent, so this read sees only the second click.
        canOpen(new Intent(Intent.ACTION_VIEW, store), "com.android.vending");
        view.findViewById(R.id.about_vote_btn).performClick();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void helpRestartsTheIntroMailsSupportAndAnswersTheThreeQuestions() {
        MainActivity activity = start();
        HelpFragment help = fromDrawer(activity, R.id.drawer_help);
        View view = help.getView();

        // The first start also launches the intro, so older intents are drained before the help
        // click is checked.
        drainStarted(activity);
        view.findViewById(R.id.help_start_intro).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent mail = chosen(activity, view.findViewById(R.id.help_support_email));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@contact.example"), mail.getData());
        assertEquals(activity.getString(R.string.help_support_email_object), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Id  " + BaseFragment.getDeviceId()));

        // Each row holds the view to click, the title string and the answer string the dialog must
        // show.
        int[][] faqs = {
                {R.id.help_faq_storage_local, R.string.help_faq_storage_local_question, R.string.help_faq_storage_local_answer},
                {R.id.help_faq_export, R.string.help_faq_storage_export_question, R.string.help_faq_storage_export_answer},
                {R.id.help_faq_import, R.string.help_faq_storage_import_question, R.string.help_faq_storage_import_answer},
        };
        for (int[] faq : faqs) {
            view.findViewById(faq[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(faq[1]), text(dialog, R.id.dialog_title));
            assertEquals(activity.getString(faq[2]), text(dialog, R.id.dialog_simple_text));
            // The dialog's single button closes it before the next row, so the next
            // getLatestDialog read sees the new dialog.
            dialog.findViewById(R.id.dialog_btn_1).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void theUpgradeScreenShowsTheStorePricesAndAnUnpaidFlowLeavesTheAppFree() {
        // Products are added before start(), so they are already there from the app's first
        // contact with BillingClient.
        BillingClient.addProductForTest(new SkuDetails("version_complete", "4,99 €", "Complete", "All features"));
        BillingClient.addProductForTest(new SkuDetails("version_generous", "9,99 €", "Generous", "All features, and thanks"));
        MainActivity activity = start();
        UpgradeFragment upgrade = fromDrawer(activity, R.id.drawer_upgrade);
        View view = upgrade.getView();

        assertEquals("4,99 €", text(view, R.id.upgrade_complete_price));
        assertEquals("9,99 €", text(view, R.id.upgrade_generous_price));
        assertTrue(view.findViewById(R.id.upgrade_complete_price).isShown());
        assertTrue(view.findViewById(R.id.upgrade_btn_full).isShown());
        assertTrue(view.findViewById(R.id.upgrade_btn_generous).isShown());
        // With no purchase recorded, both buy buttons show and the already-premium button stays
        // hidden.
        assertFalse(view.findViewById(R.id.upgrade_btn_already_premium).isShown());

        // The stand-in's flow ends as cancelled by the user: nothing is bought and nothing is wrong.
        Dialog before = ShadowDialog.getLatestDialog();
        view.findViewById(R.id.upgrade_btn_full).performClick();
        settle();
        view.findViewById(R.id.upgrade_btn_generous).performClick();
        settle();
        // No new dialog appeared, so a cancelled flow shows neither an error nor thanks; the
        // screen, the free status and the drawer row are unchanged too.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(data().isFullVersion());
        assertSame(upgrade, current(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer_upgrade).getVisibility());
    }

    @Test
    public void buyingBeforeTheStoreAnswersShowsTheBillingError() {
        // The stand-in connects on the main looper's next turn: until then billing is not ready.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Unlike the other tests, no settle() runs between building the activity and the clicks,
        // so the connection step queued on the main looper has not run yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).create().start().resume().get();
        MainActivity.startScreenWithBundle(activity, Screen.SCREEN_UPGRADE, null);
        // Commits the screen switch at once without letting the looper run.
        activity.getSupportFragmentManager().executePendingTransactions();
        View view = current(activity).getView();

        view.findViewById(R.id.upgrade_btn_full).performClick();
        assertError(activity, R.string.error_setting_billing_service);
        view.findViewById(R.id.upgrade_btn_generous).performClick();
        assertError(activity, R.string.error_setting_billing_service);
        // Letting the looper run after the failed clicks still leaves the app free, because
        // neither click started a purchase.
        settle();
        assertFalse(data().isFullVersion());
    }

    @Test
    public void buyingAVersionTheStoreAlreadyRecordsShowsAlreadyOwned() {
        MainActivity activity = start();
        UpgradeFragment upgrade = open(activity, Screen.SCREEN_UPGRADE, null);
        // Bought elsewhere while this screen was open.
        BillingClient.recordPurchaseForTest("version_complete");

        // The screen was already open before the purchase was recorded, so the click reaches the
        // purchase flow, which answers that the version is already owned.
        upgrade.getView().findViewById(R.id.upgrade_btn_full).performClick();
        settle();

        assertError(activity, R.string.error_billing_already_own);
    }

    @Test
    public void aRecordedPurchaseUnlocksTheFullVersionWithThanksShownOnce() {
        // Recorded before start() so the app finds the purchase on its first store query.
        BillingClient.recordPurchaseForTest("version_complete");
        MainActivity activity = start();

        assertTrue(data().isFullVersion());
        // The thanks dialog is already showing after start, without any click.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals(activity.getString(R.string.purchase_ok_title), text(thanks, R.id.dialog_title));
        assertEquals(activity.getString(R.string.purchase_ok_msg), text(thanks, R.id.dialog_simple_text));
        thanks.findViewById(R.id.dialog_btn_1).performClick();
        assertFalse(thanks.isShowing());
        // In the full version, the drawer hides both the upgrade row and its separator.
        assertEquals(View.GONE, activity.findViewById(R.id.drawer_upgrade).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.drawer_upgrade_separator).getVisibility());

        View view = open(activity, Screen.SCREEN_UPGRADE, null).getView();
        assertFalse(view.findViewById(R.id.upgrade_btn_full).isShown());
        assertFalse(view.findViewById(R.id.upgrade_btn_generous).isShown());
        assertTrue(view.findViewById(R.id.upgrade_btn_already_premium).isShown());
        // In the full version, the only action left on this screen leads to the home screen.
        view.findViewById(R.id.upgrade_btn_already_premium).performClick();
        settle();
        assertTrue(current(activity) instanceof HomeFragment);

        // A second start with the same purchase: the latest dialog is still the one from the first
        // start, so no second thanks dialog was shown.
        MainActivity again = start();
        assertSame(thanks, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.findViewById(R.id.drawer_upgrade).getVisibility());
    }

    @Test
    public void pastTheFreeLimitsTheUpgradeDialogLeadsToTheUpgradeScreen() {
        MainActivity activity = start();
        // Seeds the over-limit data after start, so the limits are checked against it when the
        // buttons are clicked.
        Limits limits = pastTheFreeLimits();

        // Adding a clothe past 200 items.
        SetListFragment sets = open(activity, Screen.SCREEN_ITEM_SET_LIST, limits.setListArgs());
        sets.addButton.performClick();
        // Choosing a new clothe is the step where the item limit applies.
        sets.addNewClotheLayout.performClick();
        Dialog dialog = assertUpgradeDialog(activity, R.string.upgrade_dialog_message_item_count);
        // The dialog's first button leads on to the upgrade screen.
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(current(activity) instanceof UpgradeFragment);

        // Wanting one more past 10 wanted.
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, limits.ownedItemArgs());
        // Clicking mWnatedStateView on the owned item would add one more wanted item past the ten
        // already seeded, so the dialog shows and the view stays unselected.
        edit.mWnatedStateView.performClick();
        assertUpgradeDialog(activity, R.string.upgrade_dialog_message_wanted_item_count);
        assertFalse(edit.mWnatedStateView.isSelected());

        // Importing a backup.
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        settings.getView().findViewById(R.id.settings_import_btn).performClick();
        assertUpgradeDialog(activity, R.string.upgrade_dialog_message_upload);
        // No permission was requested, so the import stops at the dialog before touching storage.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theFullVersionLiftsTheFreeLimitsAndAllowsImport() {
        // The generous product unlocks the same full version as the complete one.
        BillingClient.recordPurchaseForTest("version_generous");
        MainActivity activity = start();
        // Closes the thanks dialog that the first start shows, so it is not mistaken later for a
        // limit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
        Limits limits = pastTheFreeLimits();

        SetListFragment sets = open(activity, Screen.SCREEN_ITEM_SET_LIST, limits.setListArgs());
        sets.addButton.performClick();
        sets.addNewClotheLayout.performClick();
        settle();
        // No dialog this time: the click goes straight on to the edit screen.
        assertTrue(current(activity) instanceof ItemEditFragment);

        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, limits.ownedItemArgs());
        edit.mWnatedStateView.performClick();
        assertTrue(edit.mWnatedStateView.isSelected());

        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        settings.getView().findViewById(R.id.settings_import_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // Import now asks for permission to read storage, and no upgrade dialog is left showing.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void analyticsEventsGoToTheStandInExceptOnTheOwnersDevice() {
        MainActivity activity = start();
        // The click starts the billing flow, which logs its own event besides the one for the
        // screen.
        open(activity, Screen.SCREEN_UPGRADE, null).getView().findViewById(R.id.upgrade_btn_full).performClick();
        settle();
        List<String> events = answers();
        assertTrue(events.toString(), events.contains("SHOW_SCREEN_UPGRADE{}"));
        assertTrue(events.toString(), events.contains("EVENT_Billing_complete{}"));

        // The owner's device: every Build field the id reads has a length ending in 0, but the
        // board and the user (1 and 11 characters).
        String ten = "0123456789";
        ShadowBuild.setBoard("b");
        ShadowBuild.setBrand(ten);
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", ten);
        ShadowBuild.setDevice(ten);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", ten);
        ReflectionHelpers.setStaticField(Build.class, "HOST", ten);
        ShadowBuild.setId(ten);
        ShadowBuild.setManufacturer(ten);
        ShadowBuild.setModel(ten);
        ShadowBuild.setProduct(ten);
        ShadowBuild.setTags(ten);
        ShadowBuild.setType(ten);
        ReflectionHelpers.setStaticField(Build.class, "USER", "owner-12345");
        // The expected id matches one digit per field, in the order set here: 1 for the one-letter
        // board, a 0 for each of the eleven ten-character fields, and 1 for the eleven-character
        // user, giving 13 digits.
        assertEquals("1000000000001", BaseFragment.getDeviceId());
        // Clears earlier entries so the final check sees only what the clicks on this device log.
        ShadowLog.clear();

        open(activity, Screen.SCREEN_ABOUT, null).getView().findViewById(R.id.about_vote_btn).performClick();
        open(activity, Screen.SCREEN_UPGRADE, null).getView().findViewById(R.id.upgrade_btn_full).performClick();
        settle();
        // With this id, neither the rate click nor the upgrade screen and its purchase click log
        // any event.
        assertEquals(new ArrayList<String>(), answers());
    }

    /** A clothe category and set holding 200 owned clothes (one item of 200) and 10 wanted ones. */
    private static Limits pastTheFreeLimits() {
        // Writes straight to the database instead of going through the screens, so the tests pass
        // the limits in one step.
        BabyDatabase db = data().getDatabase();
        ItemCategory category = new ItemCategory(0L, CategoryType.CLOTHE, "Socks", "ic_baby_clothe_sock", 1L, 1L, null);
        db.saveCategory(category);
        ClotheSet set = new ClotheSet();
        set.setCategoryId(category.getId());
        set.setMinSizeMonths(3);
        db.saveItemSet(set);
        ClotheItem owned = new ClotheItem(set.getId());
        owned.setName("White socks");
        owned.setColor("white");
        owned.setCount(200);
        // State 0 marks the owned item and state 4 the wanted one; their counts of 200 and 10 put
        // the data at both limits.
        owned.setState(0);
        db.saveItem(owned);
        ClotheItem wanted = new ClotheItem(set.getId());
        wanted.setName("Wool socks");
        wanted.setColor("grey");
        wanted.setCount(10);
        wanted.setState(4);
        db.saveItem(wanted);
        // Ids are read only after saving, since saving is what fills them in.
        return new Limits(category.getId(), owned.getId());
    }

    /**
     * Holds the ids the over-limit data received and builds the argument bundles the list and edit
     * screens are opened with.
     */
    private static final class Limits {
        final long categoryId;
        final long ownedItemId;

        Limits(long categoryId, long ownedItemId) {
            this.categoryId = categoryId;
            this.ownedItemId = ownedItemId;
        }

        Bundle setListArgs() {
            Bundle args = new Bundle();
            // The item type is passed as the CategoryType name.
            args.putString("item_type", "CLOTHE");
            args.putLong("category_id", categoryId);
            return args;
        }

        Bundle ownedItemArgs() {
            Bundle args = new Bundle();
            args.putString("item_type", "CLOTHE");
            args.putLong("item_id", ownedItemId);
            return args;
        }
    }

    /** Opens a screen from its drawer row, as a user does. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fromDrawer(MainActivity activity, int rowId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens without animation, then settles so the drawer rows can take the click.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        activity.findViewById(rowId).performClick();
        // runFrames runs on the drawer before current is read, so the screen the click chose is
        // the one returned.
        runFrames(drawer);
        // Unchecked cast: the caller's expected type must match the screen the row opens, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) current(activity);
    }

    /** The intent offered in the chooser that a click starts. */
    private static Intent chosen(MainActivity activity, View button) {
        drainStarted(activity);
        button.performClick();
        // The click wraps its intent in a chooser, and the offered intent is carried in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void drainStarted(MainActivity activity) {
        // getNextStartedActivity removes each intent it returns, so looping until it returns null
        // empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the intro of the first start
        }
    }

    private static void canOpen(Intent intent, String packageName) {
        // Registers an activity for exactly this intent, so that with checkActivities on the
        // intent resolves to the given package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void assertError(MainActivity activity, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(message), text(dialog, R.id.dialog_simple_text));
        // Closing the dialog leaves no error showing for the next check.
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Leaves the dialog open and returns it, so the caller can press its button.
     */
    private static Dialog assertUpgradeDialog(MainActivity activity, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.upgrade_dialog_title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(message), text(dialog, R.id.dialog_simple_text));
        return dialog;
    }

    private static List<String> answers() {
        List<String> events = new ArrayList<>();
        // Only INFO entries under the Answers tag count as events, each message shaped like
        // SHOW_SCREEN_UPGRADE{}.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            if (item.type == Log.INFO) {
                events.add(item.msg);
            }
        }
        return events;
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView under the root; a missing view ends in a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Same lookup inside a dialog's content, with the same TextView assumption.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

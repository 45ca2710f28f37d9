/*
 * Hosts one fragment container and routes every screen request through it: a Screen value is
 * mapped to a tag, the tag to a new fragment, and that fragment replaces the one in
 * container_frag, with a back stack kept so that back from a top-level screen clears to home.
 * Requests come from fragments through the listener methods, from intents carrying key_screen and
 * key_bundle, or from startScreenWithBundle, which hands the intent straight to handleIntent when
 * called from this activity. In-app billing runs through a BillingManager created in onCreate and
 * disconnected in onDestroy; the purchase entry points are showDrawer and showHome, and
 * updateProPreferences stores the full version and shows a thanks dialog once. On creation the
 * activity also seeds default data, primes popup counters from the item count, requests item
 * counts once after an interval, and starts the intro on first launch.
 */
package com.obvilor.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;

import app.images.DateUtils;
import app.images.Logger;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.billing.BillingManager;
import com.obvilor.baby.billing.BillingUtils;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.ui.AboutFragment;
import com.obvilor.baby.ui.CategoryEditFragment;
import com.obvilor.baby.ui.CategoryFragment;
import com.obvilor.baby.ui.ClotheSizeEditFragment;
import com.obvilor.baby.ui.ClothesSizeFragment;
import com.obvilor.baby.ui.ExportPdfFragment;
import com.obvilor.baby.ui.HelpFragment;
import com.obvilor.baby.ui.HomeFragment;
import com.obvilor.baby.ui.ItemEditFragment;
import com.obvilor.baby.ui.ItemListFragment;
import com.obvilor.baby.ui.ItemSetEditFragment;
import com.obvilor.baby.ui.ItemsFragment;
import com.obvilor.baby.ui.LabelEditFragment;
import com.obvilor.baby.ui.LabelsFragment;
import com.obvilor.baby.ui.LoanListFragment;
import com.obvilor.baby.ui.MaternityListFragment;
import com.obvilor.baby.ui.NeedsListFragment;
import com.obvilor.baby.ui.SearchFragment;
import com.obvilor.baby.ui.SetListFragment;
import com.obvilor.baby.ui.SettingsFragment;
import com.obvilor.baby.ui.SortFragment;
import com.obvilor.baby.ui.StatsClothesFragment;
import com.obvilor.baby.ui.StatsDetailFragment;
import com.obvilor.baby.ui.StatsFragment;
import com.obvilor.baby.ui.UpgradeFragment;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.worker.BabyDataManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.inject.Inject;

public class MainActivity extends OroraActivity implements BaseFragment.FragmentListener {

    /**
     * Package-visible so the listener classes in this package, such as DefaultDataListener, can
     * log through it.
     */
    static final Logger log = Logger.create(MainActivity.class, false);

    /**
     * Injected by OroraActivity.onCreate before super.onCreate returns, so it can be used from the
     * line after super.onCreate onward; it serves as both the preference store and the data entry
     * point.
     */
    @Inject
    protected BabyDataManager appPreferences;

    /**
     * Per-popup event counters; onCreate and showPurchaseThanks add events to the RATE and EXPORT
     * counts.
     */
    @Inject
    protected PopupManager eventCounter;

    /**
     * Holds the last dialog created here; showPurchaseThanks dismisses and clears it before
     * building a new one.
     */
    Dialog alertDialog;

    boolean restoreNeeded = false;

    private BillingManager billingManager;

    /**
     * Built during field initialisation with this activity, then passed to the BillingManager
     * created in initBilling.
     */
    private BillingManager.BillingListener billingListener = new BillingCallback(this);

    private void showHomeScreen(){
        showScreenWithArguments(BaseFragment.Screen.SCREEN_HOME, null);
    }

    /**
     * Queries the in-app SKU details when the full version is not owned yet.
     */
    final void queryPurchases() {
        log.logEmptyDebug();
        boolean appHaveFullVersion = appPreferences.isFullVersion();
        // Nothing is requested when billing was never set up or the full version is already
        // stored; the result goes to a SkuDetailsCallback bound to this activity.
        if (billingManager != null && !appHaveFullVersion) {
            billingManager.querySkuDetails("inapp", BillingUtils.getSku("inapp"), new SkuDetailsCallback(this));
        }
    }

    /**
     * Does nothing when no action bar exists; otherwise it enables the home/up button, whose
     * presses OroraActivity.onOptionsItemSelected handles.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Returns to home, replaces any open dialog with the purchase confirmation, refreshes the
     * drawer's upgrade entry, and stores that the dialog was shown so onResume and
     * updateProPreferences do not show it again; it also adds one RATE event.
     */
    private void showPurchaseThanks() {
        log.logEmptyDebug();
        showScreen(BaseFragment.Screen.SCREEN_HOME);
        // The earlier dialog is dismissed first so it does not stay on screen after its only
        // reference is overwritten.
        if(alertDialog != null){
            alertDialog.dismiss();
            alertDialog = null;
        }
        DialogBaseView dialogTextView = new DialogBaseView(this);
        alertDialog = DialogUtils.createTextDialog(this, R.drawable.ic_settings_white,
                getString(R.string.purchase_ok_title),
                getString(R.string.purchase_ok_msg), dialogTextView);
        dialogTextView.setFirstButton(getString(R.string.ok), new DismissDialogClickListener(this));
        alertDialog.show();

        navigationDrawer.updateUpgradeVisibility();
        appPreferences.setFullVersionDialogShown(true);

        eventCounter.addEventCount(PopupManager.PopupType.RATE);
    }

    /**
     * Called once from onCreate; the new manager receives billingListener for its results.
     */
    protected void initBilling(){
        log.logEmptyDebug();
        isBillingReady();
        billingManager = new BillingManager(this, billingListener);
    }

    /**
     * Billing counts as ready only when the manager exists and reports a response code of zero or
     * above; with no manager the result is false and the log shows null.
     */
    protected boolean isBillingReady() {
        boolean ready = billingManager != null && billingManager.getBillingClientResponseCode() > -1;
        log.logInfo("initialized:{} (mBillingManager.getBillingClientResponseCode():{})", ready,
                (billingManager == null ? null : billingManager.getBillingClientResponseCode()));
        return ready;
    }

    /**
     * On a top-level screen other than home, back clears the whole back stack instead of stepping
     * back one entry; the first home fragment is committed without a back stack entry, so clearing
     * the stack leaves home showing. On home or any deeper screen the default back handling runs.
     * Any exception is logged and reported, and the press is dropped.
     */
    @Override
    public void onBackPressed() {
        log.logEmptyDebug();
        try {
            log.logInfo("onBackPressed : getBackStackEntryCount: {}", getSupportFragmentManager().getBackStackEntryCount());
            // This only lists each back stack entry in the log and changes nothing.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                log.logInfo("onBackPressed : getBackStackEntryAt {}: {}", i, getSupportFragmentManager().getBackStackEntryAt(i));
            }

            BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container_frag);
            if (null != currentFragment && isMainScreenTag(currentFragment.getScreenName()) &&
                    !android.text.TextUtils.equals(currentFragment.getScreenName(), HomeFragment.TAG)) {
                log.logInfo("call popBackStack");
                // A null name combined with POP_BACK_STACK_INCLUSIVE pops every entry, not only
                // the top one.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                log.logInfo("call super.onBackPressed()");
                super.onBackPressed();
            }
        } catch (Exception e) {
            log.logWarning("", e);
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Billing is set up after super.onCreate has injected the fields it reads.
        initBilling();

        setContentView(R.layout.activity_main);
        // The drawer is bound after setContentView because it looks up fragments and views from
        // activity_main.
        bindNavigationDrawer();
        setupActionBar();

        // The home screen is shown before the intro is started, so home is already in place when
        // the intro activity returns. A recreated activity keeps the screen its fragment manager
        // restored.
        if (savedInstanceState == null) {
            showHomeScreen();
            handleIntent(getIntent());
        }

        boolean isIntroShown = appPreferences.isIntroShown();
        log.logInfo("introShown " + isIntroShown);

        // Default data is inserted only while the database is not marked initialised; the listener
        // only logs completion.
        if(!appPreferences.isDbInitialized()){
            appPreferences.insertDefaultData(MainActivity.this, false,
                    false, true, new DefaultDataListener(this));
        }

        // Counts are primed only while RATE or EXPORT is still zero. Example: with 150 items both
        // counts get one event, with 50 items only RATE does, and with 20 or fewer neither does; a
        // count already above zero is still incremented when the other one is zero.
        if(eventCounter.getEventCount(PopupManager.PopupType.RATE) == 0 ||
                eventCounter.getEventCount(PopupManager.PopupType.EXPORT) == 0) {
            int allItemsCount = appPreferences.getDatabase().getTotalCount();
            log.logInfo("no Event to display RATE or EXPORT and allItemsCount:{}", allItemsCount);
            if (allItemsCount > 20) {
                eventCounter.addEventCount(PopupManager.PopupType.RATE);
            }
            if(allItemsCount > 100){
                eventCounter.addEventCount(PopupManager.PopupType.EXPORT);
            }
        }

        // Item counts are requested only while not yet sent, and only after more than
        // REFRESH_INTERVAL milliseconds have passed since install; the callback gets the formatted
        // install date along with the result.
        if(!appPreferences.isSendCountItems()) {
            long installTime = BaseFragment.getInstallTime(MainActivity.this);
            if (System.currentTimeMillis() - installTime > DateUtils.REFRESH_INTERVAL) {
                String appInstallDate = DateUtils.formatDate(installTime);
                appPreferences.getCountByType(new CountByTypeCallback(this, appInstallDate));
            }
        }

        //only display info at first Start
        if(!isIntroShown){
            // The intro is marked shown before it starts, so later creations of this activity do
            // not start it again.
            appPreferences.setIntroShown(true);
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Billing is disconnected before OroraActivity.onDestroy fires its event and tears down
        // the injector.
        if (billingManager != null) {
            billingManager.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log.logEmptyDebug();
        // Intents that reach an existing instance, for example through the single-top flag set by
        // createIntent, are routed to the requested screen.
        handleIntent(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item ids 3 through 9 are removed from the menu before the superclass prepares it;
        // updateFragments invalidates the menu, so this runs again after each screen change.
        menu.removeItem(3);
        menu.removeItem(4);
        menu.removeItem(5);
        menu.removeItem(6);
        menu.removeItem(7);
        menu.removeItem(8);
        menu.removeItem(9);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.logEmptyDebug();

        // The connection is renewed on resume only when the manager's response code is exactly 0.
        if (billingManager != null && billingManager.getBillingClientResponseCode() == 0) {
            billingManager.connect();
        }

        // The thanks dialog appears once for a stored full version whose dialog has not been shown
        // yet, whichever path stored it.
        if(appPreferences.isFullVersion() && !appPreferences.isFullVersionDialogShown()){
            showPurchaseThanks();
        }
    }

    /**
     * Acts only when the intent has a non-empty key_screen extra, which must be exactly a Screen
     * constant name because valueOf throws for anything else; key_bundle, if present, becomes the
     * fragment arguments. Intents without key_screen are ignored.
     */
    private void handleIntent(Intent intent) {
        log.logInfo("{}", intent);
        if (intent != null && intent.getExtras() != null && intent.hasExtra("key_screen")) {
            String tag = intent.getStringExtra("key_screen");
            if (!TextUtils.isEmpty(tag)) {
                BaseFragment.Screen screen = BaseFragment.Screen.valueOf(tag);
                Bundle args = intent.getExtras().getBundle("key_bundle");
                log.logInfo("tag:{}", screen);
                showScreenWithArguments(screen, args);
            }
        }
    }

    /**
     * Starts the purchase of the version_complete in-app product when billing is ready, and
     * otherwise shows the billing error dialog; the analytics event is sent only for non-owners.
     */
    @Override
    public void showDrawer() {
        if(AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(
                    new CustomEvent("EVENT_Billing_complete"));
        }
        log.logEmptyDebug();
        // check if the Billing Manager has been correctly initialized
        if(isBillingReady()) {
            billingManager.purchase("version_complete", "inapp");
        }else{
            String text = getString(R.string.error_setting_billing_service);
            showErrorDialog(text);
        }
    }

    @Override
    public void showScreen(BaseFragment.Screen tag) {
        showScreenWithArguments(tag, null);
    }

    /**
     * Overrides OroraActivity's version, which would route back through startScreenWithBundle, and
     * shows the screen in place with no transition.
     */
    @Override
    public void showScreenWithArguments(BaseFragment.Screen tag, Bundle args) {
        showFragment2(tag, args, null);
    }

    /**
     * Maps the screen to its fragment tag, replaces the container fragment, then logs a SHOW_
     * analytics event for non-owners; once the activity is finishing nothing happens. The only
     * caller shown here passes a null transition.
     */
    private void showFragment2(BaseFragment.Screen tagType, Bundle args, BaseFragment.TransitionType transitionType){
        log.logDebug("showFragment(" + tagType + ", bundle: " + args + ")  - current :");

        if (isFinishing()) {
            log.logInfo("isFinishing");
            return;
        }

        // The keyboard is hidden before every screen change.
        navigationDrawer.hideKeyboard();

        String tag = null;
        // The default label sits in the middle of the switch, but case order does not affect
        // matching: SCREEN_HELP and SCREEN_EXPORT still get their own tags, and only Screen values
        // not listed here fall back to the home tag.
        switch (tagType){
            case SCREEN_ITEMS:
                tag = ItemsFragment.getFragmentTag();
                break;
            case SCREEN_LABEL_EDIT:
                tag = LabelEditFragment.getTagName();
                break;
            case SCREEN_FILTER:
                tag = SortFragment.getFragmentTag();
                break;
            case SCREEN_STATS_CLOTHE_DETAIL:
                tag = StatsClothesFragment.getFragmentTag();
                break;
            case SCREEN_STATS_DETAIL2:
                tag = StatsDetailFragment.getFragmentTag();
                break;
            case SCREEN_STATS:
                tag = StatsFragment.getFragmentTag();
                break;
            case SCREEN_SEARCH:
                tag = SearchFragment.getTagName();
                break;
            case SCREEN_ABOUT:
                tag = AboutFragment.getFragmentTag();
                break;
            case SCREEN_SETTINGS:
                tag = SettingsFragment.getFragmentTag();
                break;
            case SCREEN_UPGRADE:
                tag = UpgradeFragment.getScreenTag();
                break;
            case SCREEN_SELECTION:
                tag = LabelsFragment.getLogTag();
                break;
            case SCREEN_NEEDS:
                tag = NeedsListFragment.getFragmentTag();
                break;
            case SCREEN_LOAN_OR_GIFT:
                tag = LoanListFragment.getFragmentTag();
                break;
            case SCREEN_MATERNITY:
                tag = MaternityListFragment.getLogTag();
                break;
            case SCREEN_ITEM_EDIT:
                tag = ItemEditFragment.getTagName();
                break;
            case SCREEN_ITEM_LIST:
                tag = ItemListFragment.getFragmentTag();
                break;
            case SCREEN_ITEM_SET_EDIT:
                tag = ItemSetEditFragment.getFragmentTag();
                break;
            case SCREEN_ITEM_SET_LIST:
                tag = SetListFragment.getLogTag();
                break;
            case SCREEN_CATEGORY_EDIT:
                tag = CategoryEditFragment.getFragmentTag();
                break;
            case SCREEN_ITEM_HOME:
                tag = CategoryFragment.getScreenTag();
                break;
            case SCREEN_CLOTHE_SIZE_HOME:
                tag = ClothesSizeFragment.getFragmentTag();
                break;
            case SCREEN_CLOTHE_SIZE_EDIT:
                tag = ClotheSizeEditFragment.getTagName();
                break;
            case SCREEN_HOME:
            default:
                tag = HomeFragment.getFragmentTag();
                break;
            case SCREEN_HELP:
                tag = HelpFragment.getFragmentTag();
                break;
            case SCREEN_EXPORT:
                tag = ExportPdfFragment.getTagName();
                break;
        }
        updateFragments(tag, args, transitionType);

        if(AnalyticsTracker.isNotOwner() && !TextUtils.isEmpty(tag)) {
            Answers.getInstance().logCustom(
                    new CustomEvent("SHOW_" + tagType.toString()));
        }
    }

    /**
     * Logs the message and, for non-owners, reports it, then shows an error dialog with a single
     * OK button only while the activity is neither destroyed nor finishing. A failure while
     * building or showing the dialog is logged and reported, not thrown.
     */
    @UiThread
    void showErrorDialog(String message) {
        log.logWarning("Showing alert dialog: " + message);
        if(AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(
                    new CustomEvent("EVENT_Billing_complain").putCustomAttribute("msg", message));
        }

        try {
            if(!isDestroyed() && !isFinishing()) {
                DialogBaseView dialogTextView = new DialogBaseView(this);
                alertDialog = DialogUtils.createTextDialog(this,
                        R.drawable.app_icon, getString(R.string.error_title),
                        message, dialogTextView);
                dialogTextView.setFirstButton(getString(R.string.ok), new DismissDialogOnClickListener(this));
                alertDialog.show();
            }

        }catch (Exception e){
            Crashlytics.logException(e);
            log.logWarning("complain ", e);
        }
    }

    /**
     * True only for a non-empty tag equal to one of the listed top-level screens' TAG constants; a
     * null or empty tag returns false without any comparison. onBackPressed uses this to decide
     * when back clears the stack.
     */
    public static boolean isMainScreenTag(String tag) {
        boolean result = !TextUtils.isEmpty(tag) && (
                TextUtils.equals(tag, HomeFragment.TAG)
                        || TextUtils.equals(tag, CategoryFragment.TAG)
                        || TextUtils.equals(tag, ClothesSizeFragment.fragmentTag)
                        || TextUtils.equals(tag, StatsFragment.TAG)
                        || TextUtils.equals(tag, SettingsFragment.TAG)
                        || TextUtils.equals(tag, AboutFragment.TAG)
                        || TextUtils.equals(tag, HelpFragment.fragmentTag)
                        || TextUtils.equals(tag,SearchFragment.TAG)
                        || TextUtils.equals(tag,UpgradeFragment.TAG)
        );
        log.logInfo("tag:{} return {}", tag, result);
        return result;
    }

    /**
     * Replaces the container fragment with a new fragment for tag in a single transaction. A
     * request for the screen already shown is ignored when it has no arguments, but any non-null
     * bundle always builds a fresh fragment. Failures are logged and reported, not thrown.
     */
    private void updateFragments(String tag, Bundle args, BaseFragment.TransitionType anim) {
        log.logInfo("updateFragments : tag:{} , anim:{}, bundle:{}", tag, anim, args);
        try {
            if (isDestroyed() || isFinishing()) {
                log.logInfo("is finishing");
                return;
            }

            BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container_frag);
            log.logInfo("currentFragment:{}, tag:{}", currentFragment, tag);
            if(currentFragment != null && args == null &&
                    currentFragment.getScreenName().equals(tag)){
                log.logInfo("try to display the same fragment - do nothing");
                return;
            }

            // Fragments always receive a bundle, which is empty when none was passed.
            if(args == null){
                args = new Bundle();
            }

            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // FADE and SLIDE_FROM_BOTTOM select custom animations; any other value, including
            // null, keeps the default.
            if (anim == BaseFragment.TransitionType.FADE) {
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (anim == BaseFragment.TransitionType.SLIDE_FROM_BOTTOM) {
                fragmentTransaction.setCustomAnimations(R.anim.alpha_in, 0);
            }

            BaseFragment fragment = createFragment(tag, args);
            fragmentTransaction.replace(R.id.container_frag, fragment, tag);
            // Only a home fragment placed into an empty container stays off the back stack.
            // Example: on a fresh start home is committed without an entry, and opening Stats next
            // adds an entry named with Stats' screen name; popping everything then returns to that
            // home.
            if(currentFragment != null ||  !tag.equals(HomeFragment.getFragmentTag())) {
                fragmentTransaction.addToBackStack(fragment.getScreenName());
            }

            fragmentTransaction.commit();
            // Invalidating the menu makes onPrepareOptionsMenu run again for the new screen.
            supportInvalidateOptionsMenu();

        }catch (Exception e){
            log.logWarning(""+e);
            Crashlytics.logException(e);
        }
    }

    /**
     * Compares tag with each fragment class's tag getter in turn and builds the first match; some
     * fragments receive args and others ignore them. A null or unmatched tag returns null after
     * logging.
     */
    private BaseFragment createFragment(String tag, Bundle args) {
        BaseFragment fragment = null;
        if (tag != null) {
            if (tag.equals(HomeFragment.getFragmentTag())) {
                fragment = HomeFragment.newInstance();
            } else if (tag.equals(ClothesSizeFragment.getFragmentTag())) {
                fragment = new ClothesSizeFragment();
            } else if (tag.equals(ClotheSizeEditFragment.getTagName())) {
                fragment = ClotheSizeEditFragment.newInstance(args);
            } else if (tag.equals(CategoryEditFragment.getFragmentTag())) {
                fragment = CategoryEditFragment.newInstance(args);
            } else if (tag.equals(CategoryFragment.getScreenTag())) {
                fragment = CategoryFragment.newInstance(args);
            } else if (tag.equals(SetListFragment.getLogTag())) {
                fragment = SetListFragment.newInstance(args);
            } else if (tag.equals(ItemSetEditFragment.getFragmentTag())) {
                fragment = ItemSetEditFragment.newInstance(args);
            } else if (tag.equals(ItemListFragment.getFragmentTag())) {
                fragment = ItemListFragment.newInstance(args);
            } else if (tag.equals(ItemEditFragment.getTagName())) {
                fragment = ItemEditFragment.newInstance(args);
            } else if (tag.equals(MaternityListFragment.getLogTag())) {
                fragment = MaternityListFragment.newInstance();
            } else if (tag.equals(LoanListFragment.getFragmentTag())) {
                fragment = LoanListFragment.newInstance(args);
            } else if (tag.equals(NeedsListFragment.getFragmentTag())) {
                fragment = NeedsListFragment.newInstance(args);
            } else if (tag.equals(LabelsFragment.getLogTag())) {
                fragment = LabelsFragment.newInstance(args);
            } else if (tag.equals(UpgradeFragment.getScreenTag())) {
                fragment = UpgradeFragment.newInstance();
            } else if (tag.equals(SettingsFragment.getFragmentTag())) {
                fragment = SettingsFragment.newInstance();
            } else if (tag.equals(HelpFragment.getFragmentTag())) {
                fragment = HelpFragment.newInstance();
            } else if (tag.equals(AboutFragment.getFragmentTag())) {
                fragment = AboutFragment.create();
            } else if (tag.equals(StatsFragment.getFragmentTag())) {
                fragment = new StatsFragment();
            } else if (tag.equals(StatsClothesFragment.getFragmentTag())) {
                fragment = new StatsClothesFragment();
            } else if (tag.equals(StatsDetailFragment.getFragmentTag())) {
                fragment = StatsDetailFragment.newInstance(args);
            } else if (tag.equals(SortFragment.getFragmentTag())) {
                fragment = SortFragment.newInstance(args);
            } else if (tag.equals(LabelEditFragment.getTagName())) {
                fragment = LabelEditFragment.newInstance(args);
            } else if (tag.equals(ItemsFragment.getFragmentTag())) {
                fragment = ItemsFragment.newInstance(args);
            } else if(tag.equals(SearchFragment.getTagName())) {
                fragment = SearchFragment.newInstance();
            } else if(tag.equals(ExportPdfFragment.getTagName())) {
                fragment = ExportPdfFragment.newInstance();
            }
        }
        if (fragment == null) {
            log.logInfo("Not created : " + tag);
        }
        return fragment;
    }

    public static void startScreen(Activity context, BaseFragment.Screen screen){
        startScreenWithBundle(context, screen, null);
    }
    /**
     * From inside MainActivity the intent is handled directly and no activity starts; from any
     * other activity it starts MainActivity with the single-top flag from createIntent, so an
     * instance already on top receives it in onNewIntent. The screen's toString value must be its
     * constant name for handleIntent's valueOf to accept it.
     */
    public static void startScreenWithBundle(Activity context, BaseFragment.Screen screen, Bundle bundle){
        log.logInfo("screen " + screen);

        Intent intent = createIntent(context, MainActivity.class);
        intent.putExtra("key_screen", screen.toString());
        intent.putExtra("key_bundle", bundle);
        if(context instanceof MainActivity){
            ((MainActivity)context).handleIntent(intent);
        }else {
            context.startActivity(intent);
        }
    }

    /**
     * Starts the purchase of the version_generous in-app product when billing is ready, and
     * otherwise shows the billing error dialog.
     */
    @Override
    public void showHome() {
        if(AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(
                    new CustomEvent("EVENT_Billing_generous"));
        }
        // check if the Billing Manager has been correctly initialized
        if(isBillingReady()) {
            billingManager.purchase("version_generous", "inapp");
        } else {
            String text = getString(R.string.error_setting_billing_service);
            showErrorDialog(text);
        }
    }

    /**
     * Stores the full version only on a change from not owned to owned; a false argument never
     * clears the stored flag. On that change it refreshes the drawer, switches to home and, unless
     * the dialog was already shown, shows the thanks dialog. Example: stored false with argument
     * true updates, while stored true with argument true only logs.
     */
    protected void updateProPreferences(boolean isFullVersion) {
        log.logInfo("updateProPreferences isFullVersion:"+isFullVersion);
        boolean pro = appPreferences.isFullVersion();
        if(isFullVersion && isFullVersion != pro){

            log.logInfo("pro preference updated isfull : " + isFullVersion);
            appPreferences.setFullVersion(isFullVersion);

            navigationDrawer.updateUpgradeVisibility();
            // Because this is a MainActivity, startScreen handles the intent directly instead of
            // starting a new activity.
            startScreen(this, BaseFragment.Screen.SCREEN_HOME);

            if(!appPreferences.isFullVersionDialogShown()) {
                showPurchaseThanks();
            }
        }else{
            log.logInfo("isFullVersion preference have not changed, isFullVersion : " + isFullVersion);
        }
    }
}

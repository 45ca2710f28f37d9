/*
 * Side drawer menu that turns taps into screen changes in two steps: a tap records a pending
 * screen with optional arguments, and the host is asked to show it only after the drawer closes,
 * or right away when there is no drawer layout. The host activity must call setUp with the
 * drawer's container id and layout; that creates the toggle which triggers the second step. The
 * host must also implement FragmentListener, which is read in onResume. On each resume the upgrade
 * entry and its separator are hidden for the full version, and pending state is reset whenever the
 * view is recreated.
 */
package com.obvilor.baby.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.images.Logger;
import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NavigationDrawerFragment extends RoboFragment {

    static final Logger logger = Logger.create(NavigationDrawerFragment.class, false);

    @Inject
    protected BabyDataManager dataManager;

    /**
     * Screen chosen by the last drawer tap, with its arguments; null when nothing is waiting.
     * navigatePending consumes them and clearPending resets them.
     */
    private BaseFragment.Screen pendingScreen;
    private Bundle pendingArguments;
    /**
     * Read from the activity in each onResume rather than in onAttach; while it is null, a pending
     * screen is logged and dropped.
     */
    private BaseFragment.FragmentListener listener;
    @InjectView(R.id.drawer_content)
    private View drawerContent;
    @InjectView(R.id.drawer_home)
    private View drawerHome;
    @InjectView(R.id.drawer_clothe_home)
    private View drawerClotheHome;
    @InjectView(R.id.drawer_item_home)
    private View drawerItemHome;
    @InjectView(R.id.drawer_statistics)
    private View drawerStatistics;
    @InjectView(R.id.drawer_search)
    private View drawerSearch;
    @InjectView(R.id.drawer_upgrade)
    private View drawerUpgrade;
    @InjectView(R.id.drawer_upgrade_separator)
    private View drawerUpgradeSeparator;
    @InjectView(R.id.drawer_param)
    private View drawerParam;
    @InjectView(R.id.drawer_help)
    private View drawerHelp;
    @InjectView(R.id.drawer_about)
    private View drawerAbout;

    /**
     * One listener instance serves every entry; selectScreen tells the entries apart by view id.
     */
    private final View.OnClickListener drawerItemClickListener = new DrawerItemClickListener(this);
    /**
     * Drawer view that setUp finds in the activity; closeDrawer needs it to know which drawer to
     * close.
     */
    View containerView;

    /**
     * Both stay null until setUp receives a drawer layout; until then the click listener navigates
     * without waiting for a close.
     */
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    public void clearPending() {
        pendingScreen = null;
        pendingArguments = null;
    }

    public void updateUpgradeVisibility() {
        final boolean fullVersion = dataManager.isFullVersion();
        logger.logInfo("fullVersion : " + fullVersion);

        // The separator follows the upgrade entry so no stray divider remains in the full version.
        drawerUpgrade.setVisibility(fullVersion ? View.GONE : View.VISIBLE);

        drawerUpgradeSeparator.setVisibility(fullVersion ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onOptionsItemSelected is called and the toggle can handle the home/up button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The toggle is absent when setUp had no drawer layout.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.drawer_content, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        logger.logInfo("item: {} ", item);

        // The toggle consumes taps on the app icon to open or close the drawer; other items fall
        // through.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.home) {
            logger.logInfo(" home is pressed {} ", "");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        logger.logEmptyDebug();
        super.onResume();
        try {
            // The cast fails unless the activity implements FragmentListener, and the failure is
            // rethrown with a clearer message.
            listener = (BaseFragment.FragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement FragmentListener.");
        }

        updateUpgradeVisibility();
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any screen picked before the view was recreated is discarded so it is not navigated to
        // later.
        clearPending();

        drawerHome.setOnClickListener(drawerItemClickListener);
        drawerClotheHome.setOnClickListener(drawerItemClickListener);
        drawerItemHome.setOnClickListener(drawerItemClickListener);
        drawerStatistics.setOnClickListener(drawerItemClickListener);
        drawerUpgrade.setOnClickListener(drawerItemClickListener);
        drawerParam.setOnClickListener(drawerItemClickListener);
        drawerHelp.setOnClickListener(drawerItemClickListener);
        drawerAbout.setOnClickListener(drawerItemClickListener);
        drawerSearch.setOnClickListener(drawerItemClickListener);
    }

    /**
     * Hides the soft keyboard of the host activity before a screen change; does nothing when
     * detached or when no view has the focus.
     */
    public void hideKeyboard() {
        final Activity activity = getActivity();
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showDrawerContent() {
        drawerContent.setVisibility(View.VISIBLE);
    }

    public void navigatePending() {
        // A close with no recorded tap, such as a swipe, does nothing.
        if (pendingScreen == null) {
            return;
        }

        if (listener != null) {
            listener.showScreenWithArguments(pendingScreen, pendingArguments);
        } else {
            logger.logTrace("WHAT to do with : {} ?", pendingScreen);
        }

        // Cleared in both branches so a later close does not repeat the navigation.
        clearPending();
    }

    public void setUp(final int fragmentId,
                      final DrawerLayout drawerLayout) {

        logger.logEmptyDebug();

        // getActivity must be non-null here, so setUp can only be called while the fragment is
        // attached.
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        if (this.drawerLayout != null) {
            this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

            drawerToggle = new NavigationDrawerToggle(
                    this,
                    getActivity(),
                    this.drawerLayout,
                    R.string.drawer_open,  /* "open drawer" description */
                    R.string.drawer_close  /* "close drawer" description */);

            // The sync is posted rather than called directly, so it runs on the UI thread after
            // setUp returns.
            this.drawerLayout.post(new DrawerSyncRunnable(this));

            // The toggle also serves as the drawer listener, so its onDrawerClosed drives
            // navigatePending.
            this.drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    final void selectScreen(final int id) {
        // Arguments are reset first so that only the item-type branches carry a bundle.
        pendingArguments = null;

        switch (id) {
            // When the data manager groups clothes by category, this goes to the item home with
            // CLOTHE as item_type; otherwise it goes to the size-based home.
            case R.id.drawer_clothe_home:
                if (dataManager.isClotheByCategories()) {
                    pendingScreen = BaseFragment.Screen.SCREEN_ITEM_HOME;
                    pendingArguments = new Bundle();
                    pendingArguments.putString("item_type", ItemCategory.CategoryType.CLOTHE.toString());
                } else {
                    pendingScreen = BaseFragment.Screen.SCREEN_CLOTHE_SIZE_HOME;
                }
                break;
            case R.id.drawer_item_home:
                pendingScreen = BaseFragment.Screen.SCREEN_ITEM_HOME;
                pendingArguments = new Bundle();
                pendingArguments.putString("item_type", ItemCategory.CategoryType.OBJECT.toString());
                break;
            case R.id.drawer_statistics:
                pendingScreen = BaseFragment.Screen.SCREEN_STATS;
                break;
            case R.id.drawer_upgrade:
                pendingScreen = BaseFragment.Screen.SCREEN_UPGRADE;
                break;
            case R.id.drawer_search:
                pendingScreen = BaseFragment.Screen.SCREEN_SEARCH;
                break;
            case R.id.drawer_param:
                pendingScreen = BaseFragment.Screen.SCREEN_SETTINGS;
                break;
            case R.id.drawer_help:
                pendingScreen = BaseFragment.Screen.SCREEN_HELP;
                break;
            case R.id.drawer_about:
                pendingScreen = BaseFragment.Screen.SCREEN_ABOUT;
                break;
            // drawer_home and any unknown id land on the home screen.
            default:
                pendingScreen = BaseFragment.Screen.SCREEN_HOME;
                break;
        }

        // When the analytics tracker reports a non-owner, the choice is logged as a custom event
        // named MENU_ plus the screen name, for example MENU_SCREEN_STATS.
        if (AnalyticsTracker.isNotOwner() && pendingScreen != null) {
            Answers.getInstance().logCustom(new CustomEvent("MENU_" + pendingScreen.toString()));
        }
    }
}

/*
 * Base activity that performs RoboGuice injection, fires a RoboGuice event from each lifecycle
 * callback, starts Crashlytics and Answers through Fabric, forces portrait on screens that are not
 * large, and manages the navigation drawer and home/up behaviour. onCreate must run before any
 * other callback, since it sets the eventManager that all of them fire through. Screen requests
 * from subclasses that do not override them are sent to MainActivity through
 * startScreenWithBundle.
 */
package com.obvilor.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import app.images.Logger;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.fragment.base.NavigationDrawerFragment;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.activity.event.OnContentChangedEvent;
import roboguice.activity.event.OnNewIntentEvent;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnRestartEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.context.event.OnConfigurationChangedEvent;
import roboguice.context.event.OnCreateEvent;
import roboguice.context.event.OnDestroyEvent;
import roboguice.context.event.OnStartEvent;
import roboguice.event.EventManager;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

public abstract class OroraActivity extends AppCompatActivity
        implements BaseFragment.FragmentListener, RoboContext {

    private static final Logger log = Logger.create(OroraActivity.class, false);

    /**
     * Given to RoboGuice through getScopedObjectMap as this context's map of scoped objects.
     */
    protected HashMap<Key<?>,Object> scopedObjects = new HashMap<Key<?>, Object>();
    protected EventManager eventManager;

    /**
     * Set to true by showDefaultScreen and to false by restorePosition; while it is false, the
     * home button acts as back.
     */
    private boolean homeAsUpEnabled;

    /**
     * The single-top flag makes starting an activity that is already on top deliver the intent to
     * its onNewIntent instead of creating another instance.
     */
    protected static Intent createIntent(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void showDrawer() {
        log.logWarning("purchaseCompleteVersion() is not implemented");
    }

    /**
     * Returns home-button handling to the superclass and shows the drawer icon.
     */
    @Override
    public void showDefaultScreen() {
        homeAsUpEnabled = true;

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_drawer);
        }
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }

    /**
     * Must run after setContentView, since it looks up the drawer fragment and the drawer layout.
     */
    public void bindNavigationDrawer(){
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    public void refreshNavigationDrawer(){
        if(navigationDrawer != null) {
            navigationDrawer.updateUpgradeVisibility();
        }
    }

    /**
     * Stays null until bindNavigationDrawer runs; onOptionsItemSelected treats null as an activity
     * without a drawer.
     */
    protected NavigationDrawerFragment navigationDrawer;

    @Override public void onConfigurationChanged(Configuration newConfig) {
        // The current configuration is read before super runs, and the event carries both it and
        // the new one.
        Configuration originalConfig = getResources().getConfiguration();
        super.onConfigurationChanged(newConfig);
        eventManager.fire(new OnConfigurationChangedEvent<Activity>(this, originalConfig, newConfig));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // View members are injected here rather than in onCreate because views exist only once
        // content is set.
        RoboGuice.getInjector(this).injectViewMembers(this);
        eventManager.fire(new OnContentChangedEvent(this));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Members are injected before super.onCreate so injected fields are already set for
        // anything super.onCreate triggers, such as restoring fragments.
        RoboInjector injector = RoboGuice.getInjector(this);
        eventManager = injector.getInstance(EventManager.class);
        injector.injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        eventManager.fire(new OnCreateEvent<Activity>(this, savedInstanceState));
        Crashlytics crashlyticsKit = new Crashlytics();
        io.fabric.sdk.android.Fabric.with(this, crashlyticsKit);
        io.fabric.sdk.android.Fabric.with(this, new Answers());
        // Portrait is forced whenever DialogUtils.isLargeScreen returns false.
        if(!DialogUtils.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override protected void onDestroy() {
        log.logInfo("");
        // The nested finally blocks make injector teardown and super.onDestroy run even if a
        // destroy listener throws.
        try {
            eventManager.fire(new OnDestroyEvent<Activity>(this));
        } finally {
            try {
                RoboGuice.destroyInjector(this);
            } finally {
                super.onDestroy();
            }
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        eventManager.fire(new OnNewIntentEvent(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log.logVerbose(" "+item + " idSet "+item.getItemId());
        // Handle item selection
        if (navigationDrawer == null && item.getItemId() == android.R.id.home) {
            log.logInfo(" home is pressed {} ", "");
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }else if(!homeAsUpEnabled && item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        eventManager.fire(new OnPauseEvent(this));
    }

    @Override protected void onRestart() {
        super.onRestart();
        eventManager.fire(new OnRestartEvent(this));
    }

    @Override protected void onResume() {
        super.onResume();
        eventManager.fire(new OnResumeEvent(this));
    }

    @Override protected void onStart() {
        super.onStart();
        eventManager.fire(new OnStartEvent<Activity>(this));
    }

    @Override protected void onStop() {
        // super.onStop still runs when a stop listener throws.
        try {
            eventManager.fire(new OnStopEvent(this));
        } finally {
            super.onStop();
        }
    }

    @Override
    public void showScreen(BaseFragment.Screen tag) {
        showScreenWithArguments(tag, null);
    }

    @Override
    public void showScreenWithArguments(BaseFragment.Screen tag, Bundle args){
         // Default routing for activities other than MainActivity: the request starts or reuses
         // MainActivity.
         MainActivity.startScreenWithBundle(this, tag, args);
    }

    @Override
    public void showScreenByName(String tag) {
        log.logWarning("showHiddenFragment() is not implemented");
    }

    @Override
    public void showHome() {
        log.logWarning("purchaseGenerousVersion() is not implemented");
    }

    /**
     * Switches the home button to back behaviour and sets its icon only for a positive resource
     * id; zero or a negative id keeps the current icon.
     */
    @Override
    public void restorePosition(int resId) {
        homeAsUpEnabled = false;
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            if (resId > 0) {
                actionBar.setHomeAsUpIndicator(resId);
            }
        }
    }
}

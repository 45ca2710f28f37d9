/*
 * Base for the app's screens: a Roboguice fragment that treats its host activity as a navigation
 * listener, holds at most one progress dialog and one text or prompt dialog, and offers helpers
 * for contact text, install time and scroll position. Dialog work is posted to the UI thread as
 * small runnables and click listeners in this package. Those helpers read and reset the fragment's
 * progressDialog and dialog fields directly, and each rechecks isAdded because the fragment may
 * detach before it runs. onPause dismisses and clears both dialogs. A saved scroll position is
 * kept in the fragment arguments so it survives recreation.
 */
package com.obvilor.baby.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.images.DateUtils;
import app.images.Logger;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.analytics.PopupManager.PopupType;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.worker.BabyDataManager;
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.Locale;

import roboguice.fragment.RoboFragment;

public abstract class BaseFragment extends RoboFragment {

    /**
     * Contract the host activity must implement; onAttach casts the context to it and fails if it
     * does not.
     */
    public interface FragmentListener {
        void showScreenByName(String screenName);

        void showScreen(Screen screen);

        void showScreenWithArguments(Screen screen, Bundle arguments);

        void showHome();

        void showDrawer();

        void showDefaultScreen();

        void restorePosition(int position);
    }

    public enum Screen {
        SCREEN_HOME,
        SCREEN_CATEGORY_EDIT,
        SCREEN_ITEM_HOME,
        SCREEN_CLOTHE_SIZE_HOME,
        SCREEN_CLOTHE_SIZE_EDIT,
        SCREEN_ITEM_SET_LIST,
        SCREEN_ITEM_SET_EDIT,
        SCREEN_ITEM_LIST,
        SCREEN_ITEM_EDIT,
        SCREEN_STATS,
        SCREEN_STATS_CLOTHE_DETAIL,
        SCREEN_STATS_DETAIL2,
        SCREEN_MATERNITY,
        SCREEN_LOAN_OR_GIFT,
        SCREEN_NEEDS,
        SCREEN_SELECTION,
        SCREEN_UPGRADE,
        SCREEN_SETTINGS,
        SCREEN_ABOUT,
        SCREEN_HELP,
        SCREEN_SEARCH,
        SCREEN_FILTER,
        SCREEN_EXPORT,
        SCREEN_LABEL_EDIT,
        SCREEN_ITEMS
    }

    public enum TransitionType {
        SLIDE_TO_LEFT,
        SLIDE_TO_RIGHT,
        FADE,
        SLIDE_FROM_BOTTOM
    }

    static final Logger logger = Logger.create(BaseFragment.class, false);

    @Inject
    public BabyDataManager dataManager;

    @Inject
    public PopupManager dialogManager;

    /**
     * Set in onAttach from the host activity and used for every navigation request from this
     * fragment and its dialog listeners.
     */
    public FragmentListener listener;

    /**
     * Package-visible so the helper runnables and click listeners can dismiss and clear them; null
     * means no such dialog is held.
     */
    ProgressDialog progressDialog = null;
    Dialog dialog = null;

    public abstract String getScreenName();

    /**
     * Position to restore once the view exists; the default 0 makes onViewCreated ask for the
     * default screen, so a subclass returns a value above 0 to restore that position instead.
     */
    public int getInitialPosition() {
        return 0;
    }

    /**
     * Builds plain text with two header strings followed by one "label  value" line per detail;
     * the last line carries getDeviceId and has no trailing newline.
     */
    public String getContactInfo() {

        String info = getString(R.string.contact_suffix) + getString(R.string.contact_suffix_header);

        info += "App  " + getString(R.string.app_name) + "\n";

        String version = dataManager.isFullVersion() ? "FULL" : "FREE";

        info += "Version  " + version + " " + "1.1.6-20200413" + " " + 37 + "\n";
        info += "Sdk  " + Build.VERSION.SDK_INT + "\n";
        info += "Device  " + Build.MANUFACTURER + "-" + Build.MODEL + "\n";
        info += "Lang  " + Locale.getDefault().getDisplayLanguage() + "\n";
        info += "Id  " + getDeviceId();

        return info;
    }

    /**
     * @return the activity this fragment is attached to
     * @throws IllegalStateException when the fragment is not attached
     */
    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public void hideProgressDialog() {
        // A hide is posted only when a progress dialog is held; the runnable then also dismisses
        // any text dialog and clears both fields on the UI thread.
        logger.logInfo("mProgressDialog is null : " + (progressDialog == null));
        if (!isAdded()) {
            return;
        }

        if (progressDialog != null) {
            requireActivity().runOnUiThread(new HideProgressRunnable(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Casting to Activity first means a non-activity context also fails here; either
            // failure is rethrown with a message naming the context.
            listener = (FragmentListener) (Activity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentListener");
        }
    }

    @Override
    public void onPause() {
        logger.logInfo(getScreenName());

        // Dismissing here keeps no dialog window alive across the pause, and nulling the fields
        // lets later calls build fresh dialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        super.onPause();
    }

    @Override
    public void onResume() {
        logger.logInfo(getScreenName() + " isHidden : " + isHidden());

        // A fragment that resumes while hidden asks the host to bring its own screen forward by
        // name.
        if (isHidden() && listener != null) {
            listener.showScreenByName(getScreenName());
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // listener was set in onAttach, which runs before the view is created, so it is available
        // here.
        if (getInitialPosition() > 0) {
            listener.restorePosition(getInitialPosition());
        } else {
            listener.showDefaultScreen();
        }
    }

    public void showProgressDialog(final String title, final String msg) {
        if (!isAdded()) {
            return;
        }

        // The runnable creates or updates the dialog on the UI thread and dismisses any text
        // dialog first.
        requireActivity().runOnUiThread(new ProgressDialogRunnable(this, title, msg));
    }

    public void updateProgressMessage(final String msg) {
        // With no progress dialog held there is nothing to update, so no runnable is posted.
        if (progressDialog == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        requireActivity().runOnUiThread(new MessageUpdateRunnable(this, msg));
    }

    public void showDialog(final String title, final String msg) {
        logger.logInfo(" msg " + msg);
        if (!isAdded()) {
            return;
        }

        // ShowDialogRunnable clears any progress dialog and replaces the current dialog with a
        // one-button text dialog.
        requireActivity().runOnUiThread(new ShowDialogRunnable(this, title, msg));
    }

    public static String getDeviceId() {
        // The leading empty string makes every + a string append rather than a sum, so the result
        // is one digit per Build field, its length modulo 10, for 13 fields in fixed order; for
        // example, a 12-character BOARD contributes 2 and a 7-character BRAND contributes 7, so
        // the string starts with 27.
        return "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

    protected void showPromptDialog(final PopupManager.PopupType popupType) {
        // A prompt never stacks on another visible dialog or on a progress dialog; in that case
        // the call is simply dropped.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        final DialogBaseView dialogBaseView = dialogManager.createPopupView(getActivity(), popupType);

        // The new dialog goes into the dialog field so the click listeners below can dismiss and
        // clear it.
        dialog = DialogUtils.createDialog(getActivity(), dialogBaseView);

        // Only EXPORT and RATE get an action first button and a third do-not-repeat button; every
        // type gets a second close button, labelled "later" for RATE.
        if (popupType == PopupType.EXPORT) {
            dialogBaseView.setFirstButton(getString(R.string.help_remember_to_export_go), new SettingsClickListener(this));
        }

        if (popupType == PopupType.RATE) {
            dialogBaseView.setFirstButton(getString(R.string.popup_rate_btn_go), new RateClickListener(this));
        }

        dialogBaseView.setSecondButton(getString(popupType == PopupType.RATE ? R.string.popup_rate_btn_later : R.string.close), new CloseClickListener(this));

        if (popupType == PopupType.EXPORT || popupType == PopupType.RATE) {
            dialogBaseView.setThirdButton(getString(R.string.help_do_not_repeat), new DoNotRepeatClickListener(this, popupType));
        }

        dialog.show();

        // For RATE, once the dialog is shown, per-category item counts are fetched asynchronously
        // and sent to analytics with the formatted install date.
        if (popupType == PopupType.RATE) {

            final String installTime = DateUtils.formatDate(getInstallTime(requireActivity()));

            dataManager.getCountByType(new CountByTypeCallback(this, installTime));
        }
    }

    public void showUpgradeDialog(final String msg) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        final DialogBaseView dialogBaseView = new DialogBaseView(getActivity());

        dialog = DialogUtils.createTextDialog(getActivity(), R.drawable.ic_settings_white, getString(R.string.upgrade_dialog_title), msg, dialogBaseView);

        dialogBaseView.setFirstButton(getString(R.string.upgrade_dialog_btn_see), new UpgradeClickListener(this));
        dialogBaseView.setSecondButton(getString(R.string.cancel), new DismissClickListener(this));
        dialog.show();
    }

    public static long getInstallTime(Context context) {
        // 0 is returned when the package lookup fails; the failure is reported to Crashlytics
        // rather than thrown.
        long installTime = 0;
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return installTime;
    }

    public void saveScrollPosition(final int position) {
        logger.logInfo("{}", position);

        // The position is stored in the arguments bundle under save_position, creating the bundle
        // if none exists, so scrollToPosition can read it back later.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }

        args.putInt("save_position", position);
    }

    protected void scrollToSavedPosition(final RecyclerView.Adapter adapter,
                                         final RecyclerView.LayoutManager layoutManager) {

        // -1 means no fallback, so this scrolls only when a position was saved.
        scrollToPosition(adapter, layoutManager, -1);
    }

    protected void scrollToPosition(final RecyclerView.Adapter adapter,
                                    final RecyclerView.LayoutManager layoutManager,
                                    int position) {

        if (adapter == null) {
            return;
        }

        // A saved position always overrides the one passed in.
        final Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("save_position", position);
        }

        if (position > -1) {

            // Positions past the end are clamped to the last index: with 10 items, a saved 15
            // scrolls to 9.
            if (position >= adapter.getItemCount()) {
                position = adapter.getItemCount() - 1;
                logger.logVerbose("scroll to end pos : " + position);
            } else {
                logger.logVerbose("scroll to pos : " + position);
            }

            if (layoutManager != null) {
                layoutManager.scrollToPosition(position);
            }
        }

    }
}

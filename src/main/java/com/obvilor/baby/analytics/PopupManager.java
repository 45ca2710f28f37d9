/*
 * Decides when the help, export and rate popups appear, using a per-type event counter and a
 * per-type disabled flag kept in the injected SharedPreferences. A popup is due when its counter
 * equals one of a series of thresholds and its flag is unset. Callers check shouldShow, then call
 * createPopupView, which also moves the counter past that threshold. disable stops a type until
 * resetAll clears every key.
 */
package com.obvilor.baby.analytics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.images.Logger;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.view.DialogBaseView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PopupManager {
    private static final Logger logger = Logger.create(PopupManager.class, false);
    public enum PopupType {
        HOME_CLOTHE_BY_SIZE,
        EXPORT,
        RATE
    }

    @Inject
    private SharedPreferences preferences;

    /**
     * Returns how many events remain before the next threshold, or -1 once the counter is past the
     * last one. Thresholds are defaultStartCount plus i times retryStep, for i from 0 to retryMax.
     * For HOME_CLOTHE_BY_SIZE they are 30, 50, 70 and 90, so a count of 45 gives 5 and a count of
     * 91 gives -1.
     */
    private int getRemainingCount(PopupType type) {
        String eventKey = getEventKey(type);
        int eventCount = preferences.getInt(eventKey, 0);
        logger.logInfo("({}) - eventCount: {}", type, eventCount);
        int retryMax;
        int retryStep;
        int defaultStartCount;
        if (type == PopupType.HOME_CLOTHE_BY_SIZE) {
            defaultStartCount = 30;
            retryMax = 3;
            retryStep = 20;
        } else {
            if (type == PopupType.EXPORT) {
                defaultStartCount = 100;
                retryMax = 30;
                retryStep = 50;
            } else {
                defaultStartCount = 30;
                retryMax = 30;
                retryStep = 20;
            }
        }

        for (int i = 0; i <= retryMax; i++) {
            int neededCountToShowDialog = defaultStartCount + i * retryStep;
            logger.logInfo("retryTested:{}, neededCountToShowDialog:{} ", i, neededCountToShowDialog);
            if (eventCount <= neededCountToShowDialog) {
                int result = neededCountToShowDialog - eventCount;
                logger.logInfo("({}) return :{}", type, result);
                return result;
            }
        }
        return -1;
    }

    /**
     * Each key here and in getEventKey must match the names removed in resetAll, or a reset would
     * leave that state behind.
     */
    private String getDisabledKey(PopupType type) {
        switch (type) {
            case HOME_CLOTHE_BY_SIZE:
                return "disabled_popup_dialog_clothe_size_filter";
            case EXPORT:
                return "disabled_popup_dialog_export";
            case RATE:
                return "disabled_popup_dialog_rate_app";
        }
        return null;
    }

    private String getEventKey(PopupType type) {
        switch (type) {
            case HOME_CLOTHE_BY_SIZE:
                return "event_display_clothe_filter";
            case EXPORT:
                return "event_display_export";
            case RATE:
                return "event_display_rate";
        }
        return null;
    }

    public void resetAll() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove("event_display_clothe_filter");
        edit.remove("event_display_export");
        edit.remove("event_display_rate");
        edit.remove("disabled_popup_dialog_clothe_size_filter");
        edit.remove("disabled_popup_dialog_export");
        edit.remove("disabled_popup_dialog_rate_app");
        edit.apply();
    }

    /**
     * The flag is written even when no event is sent. shouldShow checks it before any counting.
     */
    public void disable(PopupType type) {
        logger.logInfo("" + type);
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_POP_NEVER_" + type));
        }

        String disabledKey = getDisabledKey(type);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(disabledKey, true);
        edit.apply();
    }

    public int getEventCount(PopupType type) {
        String eventKey = getEventKey(type);
        int eventCount = preferences.getInt(eventKey, 0);
        logger.logInfo("({}) return {}", type, eventCount);
        return eventCount;
    }

    /**
     * Only an exact hit on a threshold shows the popup. For HOME_CLOTHE_BY_SIZE, a count of 31 has
     * 50 as its next threshold, so the popup stays hidden for 19 more events.
     */
    public boolean shouldShow(PopupType type) {
        String disabledKey = getDisabledKey(type);
        boolean disabled = preferences.getBoolean(disabledKey, false);
        if (disabled) {
            logger.logInfo("{} is disabled", type);
            return false;
        }
        String eventKey = getEventKey(type);
        int eventCount = preferences.getInt(eventKey, 0);
        logger.logInfo("{} - eventCount: {}", type, eventCount);

        int diff = getRemainingCount(type);
        return diff == 0;
    }

    public void addEventCount(PopupType type) {
        SharedPreferences.Editor edit = preferences.edit();
        String eventKey = getEventKey(type);
        int previousEventCount = preferences.getInt(eventKey, 0);
        // Moves the counter to two below the next threshold, so two more increments bring the
        // popup. From 0 on HOME_CLOTHE_BY_SIZE, 30 - 0 - 2 = 28 is added. When 2 or fewer events
        // remain, or the counter is past the last threshold, nothing changes.
        int diff = getRemainingCount(type) -2;
        if(diff >0){
            logger.logInfo("({}) was {} become:{}", type, previousEventCount, previousEventCount + diff);
            edit.putInt(eventKey, previousEventCount + diff);
            edit.apply();
        }else{
            logger.logInfo("({}) addCount: {} - ignored", type, diff);
        }
    }

    public void incrementEventCount(PopupType type) {
        SharedPreferences.Editor edit = preferences.edit();
        String eventKey = getEventKey(type);
        int previousEventCount = preferences.getInt(eventKey, 0);
        logger.logInfo("({}) count become:{}", type, previousEventCount + 1);
        edit.putInt(eventKey, previousEventCount + 1);
        edit.apply();
    }

    public DialogBaseView createPopupView(Activity context, @NonNull PopupType type) {
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_POP_SHOW_" + type));
        }
        // Counting the display moves the counter off the threshold, so shouldShow turns false
        // again: a count of 30 becomes 31 and the next hit is 50.
        incrementEventCount(type);
        View content = context.getLayoutInflater().inflate(R.layout.dialog_simple_text_content, null);
        TextView message = (TextView) content.findViewById(R.id.dialog_simple_text);
        int messageId = 0;
        int headImageId = R.drawable.ic_help_outline_white;
        // The help icon and the did-you-see title are the defaults, which HOME_CLOTHE_BY_SIZE
        // keeps. EXPORT and RATE replace the title, message and icon.
        int titleId = R.string.help_dialog_did_you_see;
        if (type == PopupType.HOME_CLOTHE_BY_SIZE) {
            messageId = R.string.help_clothe_home_reorder;
        } else if (type == PopupType.EXPORT) {
            titleId = R.string.help_dialog_well_done;
            messageId = R.string.help_remember_to_export;
            headImageId = R.drawable.ic_download;
        } else if (type == PopupType.RATE) {
            titleId = R.string.popup_rate_title;
            messageId = R.string.popup_rate_message;
            headImageId = R.drawable.ic_stars;
        }
        message.setText(messageId);
        DialogBaseView dialogView = new DialogBaseView(context);
        dialogView.setHeaderAndContent(headImageId, context.getString(titleId), content);
        return dialogView;
    }

}

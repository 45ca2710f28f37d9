package com.obvilor.baby.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Calendar;

import app.images.DateUtils;
import app.images.Logger;

import roboguice.inject.InjectView;

public class AboutFragment extends BaseFragment {

    private static final Logger LOG = Logger.create(AboutFragment.class, false);
    /**
     * Used both as the fragment tag and as the screen name that getScreenName reports.
     */
    public static final String TAG = "d";


    public static String getFragmentTag()
    {
        return TAG;
    }

    /**
     * No argument bundle is set, so getArguments on the new fragment returns null.
     */
    public static AboutFragment create()
    {
        AboutFragment f = new AboutFragment();
        return f;
    }

    /**
     * These are filled by RoboGuice view injection from the inflated layout and are read here only
     * in onViewCreated, after the super call.
     */
    @InjectView(R.id.about_suggestions_btn) View suggestionsButton;
    @InjectView(R.id.about_send_friend_btn) View sendFriendButton;
    @InjectView(R.id.about_vote_btn) View voteButton;
    @InjectView(R.id.about_version_text) TextView versionText;
    @InjectView(R.id.about_copyright_text) TextView copyrightText;


    @Override
    public String getScreenName() {
        return TAG;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.menu_about);

        suggestionsButton.setOnClickListener(new SuggestionClickListener(this));
        sendFriendButton.setOnClickListener(new ShareAppClickListener(this));
        voteButton.setOnClickListener(new StoreLinkClickListener(this));

        versionText.setText("1.1.6-20200413");
        copyrightText.setText(getString(R.string.about_copyright, DateUtils.now().get(Calendar.YEAR)));
    }

    public static void openPlayStore(Activity activity) {
        LOG.logEmptyDebug();
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_LINK_STORE"));
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            LOG.logInfo("intent:{}", intent);
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web page
            Crashlytics.logException(e);
            LOG.logWarning("startPlayStoreLink: {} ", e);
            // The web URL uses the same package name, so both paths lead to the same listing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            LOG.logInfo("intent:{}", intent);
            activity.startActivity(intent);
        }
    }




}

/*
 * Lets the user recommend the app through a chooser listing every app that accepts shared plain
 * text.
 */
package com.obvilor.baby.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvilor.baby.babyapp.R;

class ShareAppClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    ShareAppClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The body format receives the app name and a store web link built from the running
        // package name.
        String shareBody = fragment.getString(R.string.about_application_recommend_content, fragment.getString(R.string.app_name), Uri.parse("http://play.google.com/store/apps/details?id=" + fragment.requireActivity().getPackageName()));
        String shareSubject = fragment.getString(R.string.about_application_recommend_subject);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // The chooser shows the target list on every share instead of using a remembered default,
        // and its title comes from resources.
        fragment.startActivity(Intent.createChooser(sharingIntent, fragment.getResources().getText(R.string.about_application_recommend_title)));
    }
}

/*
 * Opens an app chooser for emailing a suggestion from the about screen. It uses a SENDTO intent to
 * the support address, with a subject built from the app name and a body of fixed text followed by
 * the fragment's contact info.
 */
package com.obvilor.baby.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvilor.baby.babyapp.R;

class SuggestionClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    SuggestionClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        // setData clears the type set on the line before, so the intent carries only the mailto
        // URI, which is what SENDTO matching uses.
        emailIntent.setData(Uri.parse("mailto:support@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                fragment.getString(R.string.about_application_suggestion_subject, fragment.getString(R.string.app_name)));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        emailIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.about_application_suggestion_content) + fragment.getContactInfo());
        // The chooser lets the user pick the mail app; its title comes from the
        // about_application_suggestion string.
        fragment.startActivity(Intent.createChooser(emailIntent, fragment.getResources().getText(R.string.about_application_suggestion)));
    }
}

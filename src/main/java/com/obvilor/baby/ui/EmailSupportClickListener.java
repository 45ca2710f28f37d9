/*
 * Opens a chooser for sending a support email. Its subject comes from a string resource and its
 * body is the help fragment's contact information.
 */
package com.obvilor.baby.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvilor.baby.babyapp.R;

class EmailSupportClickListener implements View.OnClickListener {

    final HelpFragment fragment;

    EmailSupportClickListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
        i.setAction(Intent.ACTION_SENDTO);
        i.setType("text/plain");
        i.setData(Uri.parse("mailto:support@contact.example"));
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, fragment.getString(R.string.help_support_email_object));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(android.content.Intent.EXTRA_TEXT, fragment.getContactInfo());
        // The chooser title is also read from a string resource.
        fragment.startActivity(Intent.createChooser(i, fragment.getResources().getText(R.string.help_support_email)));
    }

}

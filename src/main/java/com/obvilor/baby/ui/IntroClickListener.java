/*
 * On click, starts the intro activity from the help fragment's host activity. requireActivity
 * throws if the fragment is detached.
 */
package com.obvilor.baby.ui;

import android.content.Intent;
import android.view.View;

import com.obvilor.baby.IntroActivity;

class IntroClickListener implements View.OnClickListener {
        
    final HelpFragment fragment;
    
    IntroClickListener(HelpFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireActivity(), IntroActivity.class);
        fragment.startActivity(intent);
    }
}

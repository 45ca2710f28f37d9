/*
 * Handler callback that reads each message's what value as a category id and tells the category
 * adapter that category changed.
 */
package com.obvilor.baby.ui;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
    final CategoryFragment fragment;

    MessageCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false while detached leaves the message unhandled without touching the
        // adapter.
        if (!fragment.isAdded()) {
            return false;
        }
        CategoryFragment.LOG.logInfo("mHandler received id:{}", msg.what);
        fragment.adapter.notifyCategoryChanged((long) msg.what);
        return true;
    }
}

/*
 * Final step of a settings reset, run on the UI thread. It reaches the settings fragment through
 * two holders and, if the fragment is still added, refreshes its data and then shows a short toast
 * confirming the reset.
 */
package com.obvilor.baby.ui;

import android.widget.Toast;

import com.obvilor.baby.babyapp.R;

class SettingsResetTask implements Runnable {
    final SettingsResetCallback holder;

    SettingsResetTask(SettingsResetCallback settingsResetCallback) {
        this.holder = settingsResetCallback;
    }

    @Override
    public void run() {
        if (!holder.holder.fragment.isAdded()) {
            return;
        }
        // refresh items
        holder.holder.fragment.refreshData();
        // show a toast
        Toast.makeText(holder.holder.fragment.getActivity(), holder.holder.fragment.getString(R.string.settings_reset_done), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Refreshes SettingsFragment's birthday label. With a stored birthday it shows the baby's age in
 * months, formatted by MonthFormatter, and shows the reset button. Otherwise it shows the
 * set-birthday prompt and hides the button.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.MonthFormatter;

class AgeLabelUpdater implements Runnable {
    final SettingsFragment fragment;

    AgeLabelUpdater(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns before touching views when the fragment has been detached.
        if(!fragment.isAdded()) return;
        // A birthday value of zero or less counts as unset.
        if (fragment.dataManager.getBabyBirthday() > 0) {
            final int ageInMonths = fragment.dataManager.getBabyAgeInMonth();
            SettingsFragment.logger.logInfo("have age  " + ageInMonths);
            fragment.birthdayResetButton.setVisibility(View.VISIBLE);
            TextView birthdayText = fragment.birthdayText;
            birthdayText.setText(MonthFormatter.formatDuration(birthdayText.getContext(), ageInMonths));
        } else {
            fragment.birthdayText.setText(R.string.settings_baby_set_birthday_btn);
            fragment.birthdayResetButton.setVisibility(View.GONE);
        }
    }
}

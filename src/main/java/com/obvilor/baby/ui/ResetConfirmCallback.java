/*
 * Once the data manager reports, shows the second reset progress message and inserts default data,
 * keeping existing data per keepData, with SettingsResetCallback for the next step.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

class ResetConfirmCallback implements BabyDataManager.BooleanCallback {
	final SettingsFragment fragment;
	final boolean keepData;

	ResetConfirmCallback(SettingsFragment fragment, boolean keepData) {
		this.fragment = fragment;
		this.keepData = keepData;
	}

	@Override public void onResult(Boolean dataBackUpAvailable) {
		fragment.updateProgressMessage(fragment.getString(R.string.settings_reset_2_ongoing));
		fragment.dataManager.insertDefaultData(fragment.getActivity(), keepData, false, false, new SettingsResetCallback(ResetConfirmCallback.this));
	}
}

/*
 * Forwards the full model loaded by BabyDataManager to SettingsFragment's onExportDownloadFile,
 * together with the key given at construction.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.worker.BabyDataManager;

class ResultCallback implements BabyDataManager.ResultCallback<FullModel> {
    final SettingsFragment owner;
    final String key;

    ResultCallback(SettingsFragment fragment, String keyIn) {
        owner = fragment;
        key = keyIn;
    }

    @Override
    public void onResult(FullModel result) {
        owner.onExportDownloadFile(key, result);
    }
}

/*
 * Callback for the default data insertion started in MainActivity.onCreate; it ignores the boolean
 * result and only logs that insertion finished.
 */
package com.obvilor.baby;

import com.obvilor.baby.worker.BabyDataManager;

class DefaultDataListener implements BabyDataManager.BooleanCallback {

    final MainActivity activity;

    DefaultDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        MainActivity.log.logInfo("###addDefaultData FINISHED");
    }
}

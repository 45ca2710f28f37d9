/*
 * Stores the loaded full model as ExportPdfFragment's shopping list, then posts an
 * EnableButtonRunnable on the export button so the button turns back on.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.worker.BabyDataManager;

class StatsCallback implements BabyDataManager.ResultCallback<FullModel> {
    final ExportPdfFragment owner;
    StatsCallback(ExportPdfFragment fragment){
        owner=fragment;
    }

    @Override
    public void onResult(FullModel stats) {
        owner.shoppingList = stats;
        owner.exportButton.post(new EnableButtonRunnable(this));
    }
}

/*
 * Receives the clothes size list for ClothesSizeFragment, logs it, stores it in the fragment's
 * categories field and refreshes the UI through a SizesRefreshRunnable run on the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class MessagesCallback implements BabyDataManager.ResultCallback<List<ClotheSize>> {
    final ClothesSizeFragment owner;

    MessagesCallback(ClothesSizeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(List<ClotheSize> list) {
        // Late results are ignored once the fragment is detached.
        if (!owner.isAdded()) {
            return;
        }
        ClothesSizeFragment.log.logVerbose("list :  " + list);
        owner.categories = list;
        // update UI
        owner.requireActivity().runOnUiThread(new SizesRefreshRunnable(this));
    }


}

package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class ListLoadCallback2 implements BabyDataManager.ResultCallback<List<ItemCategory>> {

    final ItemSetEditFragment fragment;

    ListLoadCallback2(ItemSetEditFragment itemSetEditFragment) {
        fragment = itemSetEditFragment;
    }

    @Override
    public void onResult(List<ItemCategory> itemCategories) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.categoryItems = itemCategories;
        fragment.getActivity().runOnUiThread(new ListRefresher(this));
    }
}

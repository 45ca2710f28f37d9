/*
 * Opens the item list screen for a tapped maternity set, passing the set's id and type in the
 * screen's argument bundle.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.view.BuyableListAdapter;

class MaternitySetClickListener implements AdapterView.OnItemClickListener {
    final MaternityListFragment fragment;
    MaternitySetClickListener(MaternityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        BuyableListAdapter.BaseItem item = fragment.adapter.getItem(position);
        Bundle b = new Bundle();
        // The adapter's row id, not the list position, identifies the set under item_set_id.
        b.putLong("item_set_id", itemId);
        // The type travels as its toString text, so the receiving screen gets a string rather than
        // the enum value.
        b.putString("item_type", item.type.toString());
        fragment.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_LIST, b);

    }

}

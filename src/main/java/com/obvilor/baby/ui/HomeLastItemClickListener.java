/*
 * Opens the item edit screen for the clicked view, whose tag must hold a BabyItem. It passes the
 * item's set id, item id and kind name through the owning HomeFragment's listener.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.fragment.base.BaseFragment;

class HomeLastItemClickListener implements View.OnClickListener {
    final HomeFragment owner;

HomeLastItemClickListener(HomeFragment owner){this.owner=owner;}

    @Override
    public void onClick(View v) {
        final BabyItem item = (BabyItem) v.getTag();

        HomeFragment.LOG.logInfo("{}", item);

        Bundle args = new Bundle();
        args.putLong("set_id", item.getIdSet());
        args.putLong("item_id", item.getId());
        // The kind goes by name, because the edit screen parses it back with valueOf.
        args.putString("item_type", item.getKind().toString());

        owner.listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_ITEM_EDIT, args);
    }
}

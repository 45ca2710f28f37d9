/*
 * Hides the set header holder's needs-count help view with GONE so it takes no layout space.
 * ShowViewClickListener makes it visible again.
 */
package com.obvilor.baby.ui;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final SetHeaderDelegate delegate;
    final ItemListFragment.SetHeaderViewHolder holder;

    HideViewClickListener(SetHeaderDelegate delegate, ItemListFragment.SetHeaderViewHolder holder) {
        this.delegate = delegate;
        this.holder = holder;
    }

        @Override
    public void onClick(final View headerView) {
        holder.needCountHelpView.setVisibility(View.GONE);
    }
}

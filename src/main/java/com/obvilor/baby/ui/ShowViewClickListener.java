/*
 * Makes the set header holder's needs-count help view visible again, reversing
 * HideViewClickListener, which sets it to GONE.
 */
package com.obvilor.baby.ui;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
    final SetHeaderDelegate delegate;
    final ItemListFragment.SetHeaderViewHolder holder;

    ShowViewClickListener(SetHeaderDelegate delegate, ItemListFragment.SetHeaderViewHolder holder) {
        this.delegate = delegate;
        this.holder = holder;
    }

    @Override
    public void onClick(final View headerView) {
        holder.needCountHelpView.setVisibility(View.VISIBLE);
    }
}

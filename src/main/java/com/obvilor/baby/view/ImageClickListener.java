/*
 * Handles a click on one image in a BuyableListAdapter row: it logs the view's two id tags, then
 * passes its fixed position and those tags to the adapter's clickListener, if one is set.
 */
package com.obvilor.baby.view;

import android.view.View;

import com.obvilor.baby.babyapp.R;

class ImageClickListener implements View.OnClickListener {
    final BuyableListAdapter listener;
    final int position;

    ImageClickListener(BuyableListAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BuyableListAdapter.LOG.logInfo("setid "+view.getTag(R.id.image_view_id_set_tag) + "imageTag : "+view.getTag(R.id.image_view_id_tag));
        if(listener.clickListener != null) {
            // Both tags are cast to Long, and a tag that was never set is passed as null.
            listener.clickListener.onItemClick(position, (Long) view.getTag(R.id.image_view_id_set_tag),(Long)view.getTag(R.id.image_view_id_tag));
        }
    }
}

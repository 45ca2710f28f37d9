/*
 * All values are worked out by the caller and captured at construction. run only writes them into
 * the row's status icon and its two count texts, and does nothing once the owner fragment is
 * detached.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.ItemStatus;

/**
 * Fills one size row with the status, waiting count and remaining need of the clothe sets that fit
 * its size range. A row is shown when it is permanent or has sets; it is never hidden here.
 */
class SizeInfoUpdater implements Runnable {
    final ClothesSizeFragment owner;
    final String tag;
    /**
     * When true, the row is made visible even if status is null.
     */
    final boolean permanent;
    /**
     * Written as text, but the text is hidden whenever status is null.
     */
    final int waiting;
    /**
     * An empty string hides its text view. It must not be null, since isEmpty is called on it.
     */
    final String remaining;
    final View view;
    /**
     * A null status hides both the icon and the waiting count.
     */
    final ItemStatus status;

    SizeInfoUpdater(ClothesSizeFragment owner, String tag, boolean permanent, int waiting,
                    String remaining, View view, ItemStatus status) {
        this.owner = owner;
        this.tag = tag;
        this.permanent = permanent;
        this.waiting = waiting;
        this.remaining = remaining;
        this.view = view;
        this.status = status;
    }

    @Override
    public void run() {
        if (!owner.isAdded()) {
            return;
        }
        ClothesSizeFragment.log.logVerbose("tag:{}, status:{}", tag, status);

        ImageView statusIcon = (ImageView) view.findViewById(R.id.size_status_icon);
        if (status == null) {
            statusIcon.setVisibility(View.GONE);
        } else {
            // The done icon is the fallback for every status other than URGENT, WAIT and ON_LIST.
            int imgRes = R.drawable.ic_status_done;
            if (status == ItemStatus.URGENT) {
                imgRes = R.drawable.ic_status_urgent;
            } else if (status == ItemStatus.WAIT) {
                imgRes = R.drawable.ic_status_wait;
            } else if (status == ItemStatus.ON_LIST) {
                imgRes = R.drawable.ic_status_list;
            }
            statusIcon.setImageResource(imgRes);
            statusIcon.setVisibility(View.VISIBLE);
        }

        TextView waitingText = (TextView) view.findViewById(R.id.size_waiting_count);
        waitingText.setText(String.valueOf(waiting));
        // For example, with status null and waiting 3, the text becomes "3" but stays hidden.
        waitingText.setVisibility(status == null ? View.GONE : View.VISIBLE);

        TextView remainingText = (TextView) view.findViewById(R.id.size_remaining_count);
        remainingText.setText(remaining);
        remainingText.setVisibility(remaining.isEmpty() ? View.GONE : View.VISIBLE);

        // For example, with permanent false and status null, nothing here changes the row's
        // visibility, so it stays as it was before.
        if (permanent || status != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Builds and binds the header row of the item-set list. It shows the set's icon, name, need count
 * and status, counts by acquisition type, birth and maternity counts, and notes. createViewHolder
 * inflates the header, makes it span the staggered grid and attaches click listeners built from
 * this delegate and the holder. bindViewHolder then fills the views from the owning fragment's
 * item set, calling updateNeedCount (which calls updateStatus) and updateCounts. All state is read
 * from the fragment, whose item set may be null; in that case the header layout is hidden.
 */
package com.obvilor.baby.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.view.ItemAdapter;

import app.images.StringUtils;

import java.text.DecimalFormat;

class SetHeaderDelegate implements ItemAdapter.ItemViewHolderFactory {

    /**
     * Owning list fragment; it supplies the item set, data manager, flagged-item state and string
     * resources.
     */
    final ItemListFragment adapter;

    SetHeaderDelegate(ItemListFragment adapter) {
        this.adapter = adapter;
    }
    
    /**
     * Sets the status icon and the three status selectors from the status returned by
     * refreshStatus. DONE shows the done icon and hides the selector layout. Any other status
     * shows the layout and selects the matching button; every status other than URGENT and WAIT
     * gets the list icon.
     */
    final void updateStatus(ItemListFragment.SetHeaderViewHolder holder) {
        if(adapter.itemSet == null) {
          return;
        }
        ItemStatus currentStatus = adapter.itemSet.refreshStatus();
        ItemListFragment.LOG.logInfo("currentStatus:{}", currentStatus);

        if(currentStatus == ItemStatus.DONE) {
            holder.countIcon.setImageResource(R.drawable.ic_status_done);
            if(holder.needCountStatusLayout.getVisibility() == View.VISIBLE) {
                holder.needCountStatusLayout.setVisibility(View.GONE);
            }
        }
        else {
            holder.needCountStatusLayout.setVisibility(View.VISIBLE);
            holder.needCountUrgent.setSelected(currentStatus == ItemStatus.URGENT);
            holder.needCountWait.setSelected(currentStatus == ItemStatus.WAIT);
            holder.needCountOnList.setSelected(currentStatus == ItemStatus.ON_LIST);
            int imgRes = R.drawable.ic_status_urgent;
            if(currentStatus == ItemStatus.URGENT) {
                imgRes = R.drawable.ic_status_urgent;
            }
            else if(currentStatus == ItemStatus.WAIT) {
                imgRes = R.drawable.ic_status_wait;
            }
            else {
                imgRes = R.drawable.ic_status_list;
            }
            holder.countIcon.setImageResource(imgRes);
        }
    }

    /**
     * The header is inflated without attaching to the parent, which RecyclerView does itself. With
     * no item set it is returned without click listeners or maternity setup.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(adapter.getActivity());
        View v = inflater.inflate(R.layout.fragment_item_3_item_list_header, parent, false);
        ItemListFragment.SetHeaderViewHolder viewHolder = adapter.new SetHeaderViewHolder(v);
        // the header spans all columns
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(true); 
        viewHolder.itemView.setLayoutParams(lp);
        if(adapter.itemSet != null) {
            viewHolder.needPlusButton.setOnClickListener(new IncrementClickListener(this, viewHolder));
            viewHolder.needMinusButton.setOnClickListener(new DecrementClickListener(this, viewHolder));
            viewHolder.needCountCommentHelp.setOnClickListener(new ShowViewClickListener(this, viewHolder));
            viewHolder.needCountHelpCloseButton.setOnClickListener(new HideViewClickListener(this, viewHolder));
            viewHolder.needCountUrgent.setOnClickListener(new UrgentClickListener(this, viewHolder));
            viewHolder.needCountWait.setOnClickListener(new WaitClickListener(this, viewHolder));
            viewHolder.needCountOnList.setOnClickListener(new OnListClickListener(this, viewHolder));

            // The maternity section follows the data manager setting, except for an empty clothes
            // set (pending and total counts both zero or less) whose minimum size is over 12
            // months. Example: pending 0, total 0, minimum 18 hides it; minimum 6 keeps the
            // setting.
            boolean maternityDisplayed = adapter.dataManager.isMaternityDisplayed();
            if(adapter.itemSet.getPendingCount() <= 0 && adapter.itemSet.getTotalCount() <= 0) {
                if(adapter.itemSet.getKind() == ItemCategory.CategoryType.CLOTHE && ((ClotheSet)adapter.itemSet).getMinSizeMonths() > 12) {
                    maternityDisplayed = false;
                }
            }
            viewHolder.editSetInMaternityLayout.setVisibility(maternityDisplayed ? View.VISIBLE : View.GONE);
            if(maternityDisplayed) {
                viewHolder.editSetInMaternityAddButton.setOnClickListener(new CounterDecrementReloadClick(this, viewHolder));
                viewHolder.caseBirthMinusButton.setOnClickListener(new DoneCountDecrementClickListener(this, viewHolder));

                viewHolder.caseBirthPlusButton.setOnClickListener(new CounterIncrementReloadClick(this, viewHolder));
                viewHolder.caseMatMinusButton.setOnClickListener(new CounterDecrementClick(this, viewHolder));

                viewHolder.caseMatPlusButton.setOnClickListener(new CounterDecrementReloadClick(this, viewHolder));
            }
        }
        return viewHolder;
    }

    /**
     * The update layout is shown when items are flagged or the set has a log. emptyLog is true
     * only when neither holds, and a null set counts as having no log.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder v) {
        ItemListFragment.SetHeaderViewHolder holder = (ItemListFragment.SetHeaderViewHolder) v;
        boolean hasFlaggedItem = adapter.hasFlaggedItem;
        boolean emptyLog = (!hasFlaggedItem && (adapter.itemSet == null || !adapter.itemSet.hasLog()));
        holder.headerUpdateLayout.setVisibility(emptyLog ? View.GONE : View.VISIBLE);
        if(adapter.itemSet != null) {
            ItemListFragment.LOG.logVerbose("bindHeader mSet:" +adapter.itemSet);
            // Text and button are set only when a log exists. The holder is stored as the button's
            // tag before its click listener is attached.
            if(adapter.itemSet.hasLog()) {
                holder.itemSetUpdatedText.setText(adapter.itemSet.getLog());
                holder.itemSetUpdatedButton.setTag(holder);
                holder.itemSetUpdatedButton.setOnClickListener(new ItemDeleteClick(this));
            }

            // Resource id looked up from the set's name; zero or below falls back to the app icon.
            int resId = DialogUtils.getDrawableId(adapter.getActivity(), adapter.itemSet.getName());
            if(resId <= 0) {
                resId = R.drawable.app_icon;
            }
            holder.categoryIcon.setImageResource(resId);
            holder.sizeText.setText(adapter.itemSet.getNameCategory());
            holder.sizeText.setVisibility(adapter.itemSet.getKind() == ItemCategory.CategoryType.CLOTHE ? View.VISIBLE : View.GONE);
            holder.titleText.setText(adapter.itemSet.getDisplayName(adapter.getActivity()));

            updateNeedCount(holder);

            ItemListFragment.LOG.logVerbose("bindHeader mSet.getAvailableCount():" +adapter.itemSet.getWaitingCount());

            // For each acquisition type, the count text is written only when the count is
            // positive, and its layout is hidden otherwise. The purchase row shows the total
            // amount with at most two decimals plus the currency symbol, e.g. 12.5 gives "12.5"
            // and 3.0 gives "3".
            if(adapter.itemSet.getItemCount() > 0) {
                int count = adapter.itemSet.countByKind(AcquisitionType.PURCHASE);
                float amount = adapter.itemSet.getTotalAmount();
                if(count > 0) {
                    DecimalFormat formatter = new DecimalFormat("#.##");
                    holder.purchaseCount.setText(formatter.format(amount)+ StringUtils.getCurrencySymbol());
                }
                holder.purchaseLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

                count = adapter.itemSet.countByKind(AcquisitionType.LOAN);
                if(count > 0) {
                    holder.loanCount.setText(""+count);
                }
                holder.loanLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

                count = adapter.itemSet.countByKind(AcquisitionType.GIFT);
                if(count > 0) {
                    holder.giftCount.setText(""+count);
                }
                holder.giftLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
            else {
                holder.countLayoutDivider.setVisibility(View.GONE);

                holder.purchaseLayout.setVisibility(View.GONE);
                holder.loanLayout.setVisibility(View.GONE);
                holder.giftLayout.setVisibility(View.GONE);
            }

            // The divider is shown when at least one acquisition row is visible; in the branch
            // with items it is not otherwise changed.
            if(holder.purchaseLayout.getVisibility() == View.VISIBLE || holder.loanLayout.getVisibility() == View.VISIBLE
                    || holder.giftLayout.getVisibility() == View.VISIBLE) {
                holder.countLayoutDivider.setVisibility(View.VISIBLE);
            }

            // The birth and maternity counters are expanded only when the set's total count is
            // positive; otherwise the add button shows instead.
            boolean maternityChecked = adapter.itemSet.getTotalCount() > 0;
            updateCounts(maternityChecked, holder);

            // Notes come from the set's key and are shown only when it is not blank.
            holder.notesLayout.setVisibility(StringUtils.isNotBlank(adapter.itemSet.getKey()) ? View.VISIBLE : View.GONE);
            if(StringUtils.isNotBlank(adapter.itemSet.getKey())) {
                holder.notesEditText.setText(""+adapter.itemSet.getKey());
            }
        }
        else {
            // With no set only the header layout is hidden; the flagged-items row below is still
            // handled.
            holder.headerLayout.setVisibility(View.GONE);
        }
        // The flagged-items row and its listener depend only on the fragment's flag, not on the
        // set.
        holder.itemsUpdatedLayout.setVisibility(adapter.hasFlaggedItem ? View.VISIBLE : View.GONE);
        if(adapter.hasFlaggedItem) {
            holder.itemsUpdatedButton.setOnClickListener(new DeleteSelectedClickListener(this));
        }

        ItemListFragment.LOG.logInfo("(mSet == null || !mSet.hasMergeMsg()) : "+(adapter.itemSet == null || !adapter.itemSet.hasLog()));
        ItemListFragment.LOG.logInfo("(mSet == null ) getMergeMsg : "+(adapter.itemSet == null ? null : adapter.itemSet.getLog()));
        ItemListFragment.LOG.logVerbose("bindHeader mSet:" +adapter.itemSet);
        // Reached when the update layout is shown only because of flagged items, so the set's own
        // update row is hidden.
        if(!emptyLog && (adapter.itemSet == null || !adapter.itemSet.hasLog())) {
            holder.itemSetUpdatedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the available-over-need text and need count, refreshes the status, then picks the
     * comment. Example: waiting 2, need 5 shows "2/5" with a comment naming the 3 missing. With
     * need 0 it shows "2" and, since 2 >= 0, the ok comment.
     */
    final void updateNeedCount(ItemListFragment.SetHeaderViewHolder holder) {
        
        if(adapter.itemSet != null) {
            holder.needCountCommentLayout.setVisibility(adapter.itemSet.getNeedCount() > 0 ? View.VISIBLE: View.GONE);
            String count = ""+adapter.itemSet.getWaitingCount();
            if(adapter.itemSet.getNeedCount() > 0) {
                count += ("/" + adapter.itemSet.getNeedCount());
            }
            holder.availableOverNeedText.setText(count);
            holder.needCountText.setText(""+adapter.itemSet.getNeedCount());

            updateStatus(holder);

            if(adapter.itemSet.getWaitingCount() >= adapter.itemSet.getNeedCount()) {
                holder.needCountComment.setText(R.string.edit_item_set_need_count_comment_ok);
            }
            else {
                holder.needCountComment.setText(adapter.getString(R.string.edit_item_set_need_count_comment_nok, (adapter.itemSet.getNeedCount() - adapter.itemSet.getWaitingCount())));
            }
        }
    }

    /**
     * Switches between the add button (show false) and the birth and maternity counters with their
     * comment (show true). It then writes the done count as the birth count and the pending count
     * as the maternity count. Needs a non-null item set; bindViewHolder calls it only after that
     * check.
     */
    final void updateCounts(boolean show, ItemListFragment.SetHeaderViewHolder holder) {
        holder.editSetInMaternityAddButton.setVisibility(show ? View.GONE : View.VISIBLE);
        holder.caseNeededCountComment.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.caseBirthLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.caseMatLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        holder.caseBirthCountText.setText(""+adapter.itemSet.getDoneCount());
        holder.caseMatCountText.setText(""+adapter.itemSet.getPendingCount());
    }

}

/*
 * Base for groups of BabyItems. Subclasses supply the item list, kind, label key and display name,
 * and this class derives counts, totals and status from that list. refreshStatus updates the
 * stored status from needCount and the number of items in state 0. computeStatus reads the states
 * of pending items, and getOverallStatus returns the more pressing of the two. doneCount and
 * pendingCount are set from outside rather than counted from items. Static comparators order
 * groups either by rank and category name or by catalog order.
 */
package com.obvilor.baby.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvilor.baby.babyapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.images.Logger;
import app.images.StringUtils;

/**
 * Abstract Parent class for ItemSet and ClotheSet.
 *
 */
public abstract class ItemGroup extends Entity {

    private static final Logger LOG = Logger.create(ItemGroup.class, false);
    protected String name;
    private long categoryId;
    private String label;
    /**
     * Starts as an empty string rather than null, because compareRank and the comparators call
     * compareTo on it.
     */
    private String nameCategory = "";
    /**
     * Amount needed in the group.
     */
    private int needCount = 0;
    /**
     * Default ordering.
     */
    public static Comparator<? super ItemGroup> BY_RANK_THEN_NAME = new ChildRankComparator();
    /**
     * Catalog order by getName, then min size for two clothes sets; used by sortByName.
     */
    private static Comparator<? super ItemGroup> BY_PRIORITY = new PriorityComparator();
    private static Comparator<? super ItemGroup> BY_NAME_THEN_RANK = new NameRankComparator();

    private int rank;

    /* internal counters */
    private int doneCount;
    /**
     * Like doneCount, this only holds what its setter receives; hasCounts and getTotalCount read
     * these values instead of the item list.
     */
    private int pendingCount;

    private float amount;

    private String key;

    public ItemGroup() {
        super(0);
    }

    /**
     * Precedence is URGENT (any state 4) over ON_LIST (state 6) over WAIT (state 5) over DONE,
     * whatever the item order; an empty list gives DONE.
     */
    private ItemStatus computeStatus() {
        // compute status from items
        ItemStatus local = ItemStatus.DONE;
        if (!this.getItems().isEmpty()) {
            for (BabyItem item : getItems()) {
                if (item.isPending()) {
                    if (item.getState() == 4) {
                        local = ItemStatus.URGENT;
                    } else if (item.getState() == 6 && local != ItemStatus.URGENT) {
                        local = ItemStatus.ON_LIST;
                    } else if (item.getState() == 5 && local != ItemStatus.URGENT && local != ItemStatus.ON_LIST) {
                        local = ItemStatus.WAIT;
                    }
                }
            }
        }
        return local;
    }

    public abstract ItemCategory.CategoryType getKind();

    public abstract String getDisplayName(Context context);

    @NonNull
    public abstract List<? extends BabyItem> getItems();

    public abstract void setItems(List<BabyItem> items);

    public abstract String getLabelKey();

    /**
     * Sums the total cost of all items.
     */
    public final float getTotalAmount() {
        float total = 0;
        for (BabyItem item : getItems()) {
            total += item.getTotalCost();
        }
        return total;
    }

    /**
     * Mutates and returns the stored status. A null status first becomes URGENT. A group whose
     * needCount is at most the state-0 count becomes DONE, so needCount 0 is always DONE. A DONE
     * group that falls short becomes URGENT, and other statuses stay as they are. E.g. needCount 3
     * with two state-0 items of count 1 keeps WAIT but turns DONE into URGENT.
     */
    public ItemStatus refreshStatus() {
        // start from local status
        if (status == null)
            status = ItemStatus.URGENT;

        final int waiting = getWaitingCount();
        if (this.needCount <= waiting) {
            this.status = ItemStatus.DONE;
        } else if (this.needCount > waiting && this.status == ItemStatus.DONE) {
            this.status = ItemStatus.URGENT;
        }
        LOG.logInfo("{}",this.status);
        return this.status;
    }

    /**
     * Number of items in progress (states 4, 5 and 6).
     */
    public final int getListedCount() {
        // Sums item counts, not items; e.g. a state-4 item with count 2 plus a state-6 item with
        // count 1 gives 3.
        return countByState(4) + countByState(6) + countByState(5);
    }

    /**
     * To decide if the group includes logs or logged items.
     *
     * @return true if the group or one of its items has a log.
     */
    public boolean hasLogOrItemLog() {
        if (hasLog()) {
            return true;
        } else {
            if (!this.getItems().isEmpty()) {
                Iterator<? extends BabyItem> i = getItems().iterator();
                BabyItem item;
                while (i.hasNext()) {
                    item = i.next();
                    if (item.hasLog()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Report if the set includes items ever created.
     */
    public boolean hasCounts() {
        return doneCount > 0 || pendingCount > 0;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategoryId(long kitId) {
        this.categoryId = kitId;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Number of items in state 0.
     */
    public final int getWaitingCount() {
        return countByState(0);
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Number of items belonging to *this*.
     */
    public final int getItemCount() {
        // Sums getCount over the items, so one item with count 3 adds 3.
        int count = 0;
        if (!this.getItems().isEmpty()) {
            for (BabyItem item : getItems()) {
                count += item.getCount();
            }
        }
        return count;
    }

    /**
     * Number of items to be seen: the larger of the remaining need and the listed count.
     */
    public final int getDisplayCount() {
        // E.g. a remaining need of 3 and a listed count of 4 give 4.
        return Math.max(getNeedRemaining(), getListedCount());
    }

    /**
     * Calls refreshStatus first, so the stored status can change as a side effect. A local URGENT
     * always wins. Otherwise the item-derived status replaces the local one only when it is more
     * pressing in the order URGENT, ON_LIST, WAIT, DONE. E.g. a local WAIT with an item in state 6
     * gives ON_LIST.
     */
    public ItemStatus getOverallStatus() {
        final ItemStatus local = refreshStatus();
        ItemStatus remote = this.computeStatus();
        ItemStatus result = local;
        if (local != ItemStatus.URGENT) {
            if (remote == ItemStatus.URGENT) {
                result = ItemStatus.URGENT;
            } else if (remote == ItemStatus.ON_LIST && (local == ItemStatus.WAIT || local == ItemStatus.DONE)) {
                result = ItemStatus.ON_LIST;
            } else if (remote == ItemStatus.WAIT && local == ItemStatus.DONE) {
                result = ItemStatus.WAIT;
            }
        }
        LOG.logInfo("result:{}",result);
        return result;
    }

    /**
     * Returns the label set by setLabel; the name field set by setName is read only by toString.
     */
    public String getName() {
        return this.label;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Number of items ever created, even returned.
     */
    public int getTotalCount() {
        return doneCount + pendingCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    /**
     * Number of pending items.
     */
    public int getPendingCount() {
        return pendingCount;
    }

    @Override
    public String toString() {

        return new StringBuffer().append("id:"+ id ).append(", name:" + name).append(", idCat:" + categoryId).
        append(", nameCat:" + nameCategory).append(", status:" + status).
        toString();
    }

    /**
     * Number of items still needed: the needed count less the waiting count, never negative.
     */
    public final int getNeedRemaining() {
        // A needCount of 0 skips the subtraction. E.g. a need of 5 with 2 waiting gives 3, and a
        // need of 2 with 4 waiting is floored to 0.
        int c = this.getNeedCount();
        if (c > 0)
            c -= getWaitingCount();
        return (c < 0 ? 0 : c);
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public int getNeedCount() {
        return needCount;
    }

    public String getKey() {
        return key;
    }

    public int getRank() {
        return rank;
    }

    public void setStatus(ItemStatus status) {
        this.status = status;
    }

    @Override
    public boolean isChangedFrom(Entity entity) {
        if (entity instanceof ItemGroup) {
            ItemGroup other = (ItemGroup)entity;

            // Calls refreshStatus on the other group, which can change that group's stored status
            // before the comparison, while this group's stored status is used as is.
            if (status != other.refreshStatus())
                return true;

            if (needCount != other.getNeedCount())
                return true;

            if (rank != other.getRank())
                return true;

            if (doneCount != other.getDoneCount())
                return true;
            if (pendingCount != other.getPendingCount())
                return true;

            if (amount != other.getAmount())
                return true;
           if (! StringUtils.areEqual(key,other.getKey()))
                return true;

        }
        return false;
    }

    /**
     * Starts at WAIT; the field initialiser runs during construction even though it is declared
     * after the methods.
     */
    protected ItemStatus status = ItemStatus.WAIT;

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Default ordering policy.
     */
    public static List<ItemGroup> sortByPriority(List<ItemGroup> items) {

        LOG.logTrace("###");
        // Sorts in place with ChildRankComparator and returns the same list.
        Collections.sort(items, BY_RANK_THEN_NAME);
        return items;
    }

    public void setAmount(float supposedAmount) {
        this.amount = supposedAmount;
    }

    public void setNeedCount(int count) {
        // Negative counts are clamped to 0, so getNeedRemaining never starts from a negative need.
        if (count < 0)
            count = 0;
        this.needCount = count;
    }

    @Override
    public boolean isSameItem(Entity entity) {
        boolean isSame = false;
        if (entity instanceof ItemGroup) {
            ItemGroup other = (ItemGroup) entity;
            // Groups match when category names and label keys are equal; ids, counts and items are
            // ignored.
            if (StringUtils.areEqual(nameCategory, other.getNameCategory())) {
                if (StringUtils.areEqual(getLabelKey(), other.getLabelKey())) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    @Override
    public ArrayList<String> diffFrom(Context context, Entity entity) {
        ArrayList<String> result = new ArrayList<>();
        if (entity instanceof ItemGroup) {
            ItemGroup other = (ItemGroup) entity;

            // Only needCount is reported, with this group's value first.
            if (needCount != other.getNeedCount())
                result.add(context.getString(R.string.edit_item_set_need_count_label) + ":" + context.getString(R.string.merge_model_differencies_become, "" + needCount, "" + other.getNeedCount()));

        }
        return result;
    }

    /**
     * Orders groups by catalog order.
     */
    public static List<ItemGroup> sortByName(List<ItemGroup> items) {
        LOG.logTrace("###");
        // Sorts in place with PriorityComparator: catalog order of getName, then min size for two
        // clothes sets.
        Collections.sort(items, BY_PRIORITY);
        return items;
    }

    /**
     * ClotheSet groups come before any other kind. Two groups on the same side compare by
     * case-sensitive category name, which requires a non-null nameCategory.
     */
    int compareRank(ItemGroup item2) {
        int result;
        if (this instanceof ClotheSet && !(item2 instanceof ClotheSet)) {
            /*
                clothes sub-items before others.
             */
            result = -1;
        } else if (!(this instanceof ClotheSet) && item2 instanceof ClotheSet) {
            result = 1;
        } else {
            /*
                Universal sorting key: nameCategory
             */
            result = this.getNameCategory().compareTo(item2.getNameCategory());
        }
        return result;
    }

    /**
     * Count items by state.
     */
    public int countByState(int vStatus) {
        // Sums the counts of items in exactly the given state, e.g. state 0 with items of counts 2
        // and 1 gives 3.
        return getItems().isEmpty() ? 0 : getItems().stream().mapToInt(item -> item.getState() == vStatus ? item.getCount() : 0).sum();
    }

    /**
     * Counts the non-pending items acquired the given way.
     */
    public final int countByKind(AcquisitionType kind) {
        int count = 0;
        // The guard uses the summed counts, so items whose counts add up to 0 give 0 without their
        // acquisition types being checked.
        if (this.getItemCount() > 0) {
            for (BabyItem item : getItems()) {
                if (!item.isPending() && item.getAcquisitionType() == kind) {
                    count += item.getCount();
                }
            }
        }
        return count;
    }

    @Override
    public String describe() {
        // Gives an empty string, unlike BabyItem.describe, which lists every field.
        return "";
    }
}

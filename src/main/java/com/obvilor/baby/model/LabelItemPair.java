/*
 * A link between a label id and an item id, stored as an entity of its own. Two links are the same
 * item exactly when both ids match. Since isChangedFrom compares the same two ids, a matched link
 * never counts as changed. groupByItem sorts links with the shared comparator and buckets them by
 * item id, and applyTo saves a link through the database.
 */
package com.obvilor.baby.model;

import android.content.Context;

import app.images.DateUtils;
import app.images.Logger;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelItemPair extends Entity {

    private static final Logger log = Logger.create(LabelItemPair.class,false);


    public LabelItemPair( ) {
        super(0);
    }


    public long labelId;
    public long itemId;

    /**
     * Shared ordering from LabelItemPairComparator, used by groupByItem.
     */
    static   Comparator<LabelItemPair>  ORDER    =  new LabelItemPairComparator();

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.merge_model_label_item_pair)+ " " + labelId+"-"+itemId;
    }

    @Override
    public String getSubtitle(Context context) {
        return labelId+"-"+itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    @Override
    public String describe() {
        return "LabelItemPair:" + ", id:"  + id    + ", idLabel:" + labelId + ", idItem:" +
                itemId + ", updated:" + DateUtils.formatDateTime(updatedAt) ;
    }

    public long getItemId() {
        return itemId;
    }

    public long getLabelId() {
        return labelId;
    }

    @Override
    public String toString() {
        return "LabelItemPair:" +   ", id:"  + id    + ", idLabel:" + labelId + ", idItem:" + itemId ;
    }



    public LabelItemPair(long id, long labelId, long itemId, long createdAt,  long updatedAt) {
        super(id,null,null,createdAt,updatedAt);
        this.labelId = labelId;
        this.itemId = itemId;
    }

    @Override
    public boolean isSameItem(Entity aThat) {
        if (aThat instanceof LabelItemPair ) {
            LabelItemPair that = (LabelItemPair) aThat;
            return   (this.labelId  ==  that.getLabelId() && this.itemId  == that.getItemId() );
        }
        return false;
    }

    @Override
    public boolean isChangedFrom(Entity aThat) {
        if (aThat instanceof LabelItemPair ) {
            LabelItemPair that = (LabelItemPair) aThat;
            if (this.labelId  !=  that.getLabelId() ) return true;
            if (this.itemId   !=  that.getItemId() ) return true;
        }
        return false;
    }

    @Override
    public void applyTo(BabyDataManager dm) {
        dm.getDatabase().saveLabelOfItem(this);
    }

    @Override
    public ArrayList<String> diffFrom(Context context, Entity newItem) {
        return new ArrayList<>();
    }

    /**
     * Sorts the caller's list in place before grouping, so the caller sees the new order. Each
     * bucket keeps that order: links (label 1, item 5), (label 2, item 5) and (label 1, item 9)
     * give 5 -> [label 2, label 1] and 9 -> [label 1]. Because the map is a HashMap, key order is
     * not defined.
     */
    public static Map<Long, List<LabelItemPair>> groupByItem(List<LabelItemPair> itemPairs) {
        Collections.sort(itemPairs, ORDER);
        Map<Long, List<LabelItemPair>>  map = new HashMap<>();
        for (LabelItemPair pair : itemPairs) {
            List<LabelItemPair> list = map.get(pair.getItemId());
            // The first link seen for an item creates its bucket.
            if ( list == null) {
                list =  new ArrayList<>();
                map.put(pair.getItemId(),list);
            }
            list.add(pair);
        }
        return map;

    }

}

/*
 * A size range in months, held directly in fields rather than in JSON, where a maximum of 0 means
 * no upper bound. Two sizes are the same item when both bounds match, and isChangedFrom compares
 * the same bounds, so a size is either found unchanged or treated as new. applyTo saves it through
 * the database, and diffFrom never reports differences.
 */
package com.obvilor.baby.model;

import android.content.Context;

import app.images.Logger;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.ArrayList;

public class ClotheSize extends Entity {

    private static final Logger log = Logger.create(ClotheSize.class,false);


    /**
     * Starts with id 0 and both bounds 0 until the setters fill them.
     */
    public ClotheSize( ) {
        super(0);
        minSize = 0;
        maxSize = 0;
    }

    protected int minSize;
    protected int maxSize;


 	 
       
    public void setMaxSize(int maxSize) {
 		this.maxSize = maxSize;
     }

 
 
	public void setMinSize(int minSize) {
		this.minSize = minSize;
	}

  
  	public String formatSize(Context context) {
   	 	// A non-positive maximum is passed as null so the span is formatted as open.
   	 	return MonthFormatter.formatAgeSpan( context,  minSize,(maxSize >0)?maxSize:null);
  	}

	 @Override
	 public String describe() {
		return toString();
	 }

	public int getMaxSize() {
		return maxSize;
	}

	public int getMinSize() {
		return minSize;
	}

	@Override
	public String toString() {
		return "ClotheSize{" +
				id +
				", min:" + minSize +
				", max:" + maxSize +
				"}";
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.merge_model_size);
	}

	@Override
	public String getSubtitle(Context context) {
		return formatSize(context);
	}

	public boolean isSameItem(Entity aThat) {
		if (aThat instanceof ClotheSize ) {
			ClotheSize that = (ClotheSize) aThat;
			return (this.minSize == that.getMinSize()&& this.maxSize == that.getMaxSize() );
		}
		return false;
	}

	/**
	 * Entities that are not ClotheSize give false here, whereas ClotheSet treats them as changed.
	 */
	public boolean isChangedFrom(Entity aThat) {
		if (aThat instanceof ClotheSize ) {
			ClotheSize that = (ClotheSize) aThat;
			if (this.minSize != that.getMinSize() ) return true;
			if (this.maxSize != that.getMaxSize() ) return true;
		}
		return false;
	}

	/**
	 * Restores a stored size with its id and both timestamps.
	 */
	public ClotheSize(long id, int minSize, int maxSize, long creationDate, long updateDate) {
		super(id);
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.createdAt = creationDate;
		this.updatedAt = updateDate;
	}

	@Override
	public void applyTo(BabyDataManager dm) {
		dm.getDatabase().saveClotheSize(this);
	}

	@Override
	public ArrayList<String> diffFrom(Context context, Entity newItem) {
		return new ArrayList<>();
	}
}

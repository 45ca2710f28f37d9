/*
 * A group of clothing items covering a size range in months, kept in its JSON data under the two
 * keys that ClotheItem also reads from its own metadata. A maximum that is absent or 0 means the
 * range is open at the top. Only ClotheItem members are kept in the list. Range checks compare
 * these bounds with a requested range, and isSameItem and isChangedFrom match sets by category
 * name and bounds. getDisplayName formats the range and stores it in name, which getLabelKey and
 * getSubtitle then reuse.
 */
package com.obvilor.baby.model;

import com.obvilor.baby.model.ItemCategory.CategoryType;
import android.content.Context;
import android.support.annotation.NonNull;

import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClotheSet extends ItemGroup {

	private static final Logger log = Logger.create(ClotheSet.class,false);


	/**
	 * Shared with ClotheItem, which reads the same keys from its metadata. The fields are not
	 * final, so reassigning one changes what both classes read.
	 */
	public static  String  MIN_SIZE_MONTHS_KEY = "minSizeMonths";
	public static  String  MAX_SIZE_MONTHS_KEY = "maxSizeMonths";

	private List<ClotheItem> clothes = new ArrayList<>();


	@Override
	public CategoryType getKind() { return  CategoryType.CLOTHE; }


	/**
	 * The maximum size in months, with 0 meaning no upper bound.
	 */
	public int  getMaxSizeMonths() {
		return  getData().optInt(MAX_SIZE_MONTHS_KEY,0);
	}

	public int getMinSizeMonths() {
	 	// An absent minimum reads as 0.
	 	return getData().optInt(MIN_SIZE_MONTHS_KEY,0);
	}

    /**
     * A null maximum removes the key, so getMaxSizeMonths then reads 0 and the range becomes open;
     * JSON errors are only logged.
     */
    public void setMaxSizeMonths(Integer maxMonths) {
		try {
			JSONObject jData = getData();
			if (maxMonths!=null)
				jData.put(MAX_SIZE_MONTHS_KEY,maxMonths);
			else
				jData.remove(MAX_SIZE_MONTHS_KEY);
			setData(jData.toString());
		} catch (JSONException e) {
			log.logWarning( "error " + e);
		}
    }

	@Override
	public String   getSubtitle(Context context) {
		// getDisplayName also refreshes name as a side effect.
		return   getNameCategory() +" " + getDisplayName(context);
	}

	@Override
	public String getDisplayName(Context context) {
		// Here the maximum may be 0, which is passed as 0 rather than null for an open range.
		name = MonthFormatter.formatRangeShort(context, getMinSizeMonths(), getMaxSizeMonths());
		// The formatted range is kept in name, so getLabelKey returns the text from the most
		// recent getDisplayName call.
		return name;
	}

 	public void	setMinSizeMonths(int minSizeMonths ) {
		try {
			JSONObject jData = getData();
			jData.put( MIN_SIZE_MONTHS_KEY, minSizeMonths);
			setData(jData.toString());
		} catch (JSONException e) {
			log.logWarning( "error " + e);
		}
  	}

 
	@Override
	public  String describe() {
		return "ClotheSet{" +
				super.describe() +
				", min:" + getMinSizeMonths() +
				", max:" + getMaxSizeMonths() +
				", clothes:" + (clothes ==null?null:clothes.size())+
				 "}";
	}

 
	@NonNull
	@Override
 	public List<? extends BabyItem> getItems() {
		// Recreates the list when it is null so the @NonNull contract holds.
		if (clothes == null ) clothes = new ArrayList<>();
		return clothes;
	}

	@Override
	public void setItems(List<BabyItem> items) {
		// Replaces the whole list. Entries that are not ClotheItem are dropped without notice, so
		// a list holding other kinds ends up partly or fully empty.
		clothes = new ArrayList<>();
		for ( BabyItem item  : items ) {
			if (item instanceof ClotheItem) {
				clothes.add((ClotheItem) item);
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer =  new StringBuffer()
				.append("ClotheSet{")
				.append(super.toString())
				.append(", min:" + getMinSizeMonths())
				.append(", max:" + getMaxSizeMonths())
				.append(", clothes:" + (clothes ==null?null:clothes.size()))
				.append("}");
		return buffer.toString() ;
	}

	@Override
	public String getLabelKey() {
		return name;
	}


	/**
	 * There are four cases, chosen by whether this set and the requested range have a positive
	 * maximum. For a bounded set and an open request, the requested minimum must fall in the set's
	 * range. For a bounded set and a bounded request, either requested end must fall in it, so set
	 * 3-6 with request 4-12 is true. For an open set and an open request, the two minimums must be
	 * equal. For an open set and a bounded request, the set's minimum must lie in the request, so
	 * a set from 12 with request 6-12 is true.
	 */
	public boolean isInSizeInterval(int sizeMin,int sizeMax  ) {
		//si le set de vetement est borné, check que la taille de l'utilisateur est à l'interieur de la plage
		//si le set de vetement est débordant, check que sa valeur minimale est dans la plage de l'utilisateur
		boolean sized  = getMaxSizeMonths()  > 0?( sizeMax == 0) ?   ( getMinSizeMonths() <=   sizeMin   && sizeMin <= getMaxSizeMonths())
				: ( ( getMinSizeMonths() <=   sizeMin   && sizeMin <= getMaxSizeMonths() )
				|| ( getMinSizeMonths() <=   sizeMax   && sizeMax <= getMaxSizeMonths() ))
				: (sizeMax  <= 0  ) ? ( getMinSizeMonths() ==  sizeMin ):
				( getMinSizeMonths()   >= sizeMin  &&  getMinSizeMonths()    <= sizeMax);
		log.logInfo(getNameCategory() + " "+ getLabelKey() + " isInIntervalSize (" + sizeMin +"- "+sizeMax+")" + " ?  ->"+sized) ;
		return sized ; 
 	}

 	
 	/**
 	 * Requires an exact match on both bounds; pass 0 as month2 to match an open-ended set.
 	 */
 	public boolean isSameRange( int month1,int month2 ) {
 		return (getMinSizeMonths() == month1 && ( month2 == getMaxSizeMonths() ) );
 	}

	 @Override
	 public String getTitle(Context context) {
		return context.getString(R.string.merge_model_clothe_set);
	}

    /**
     * Identity ignores ids and members: two sets are the same when the category name is equal
     * through StringUtils.areEqual and both bounds are equal.
     */
    @Override
    public boolean isSameItem(Entity aThat) {
		if (aThat instanceof ClotheSet ) {
			ClotheSet that = (ClotheSet) aThat;
			boolean same =  (StringUtils.areEqual(this.getNameCategory(),that.getNameCategory()) && this.getMinSizeMonths() == that.getMinSizeMonths() && this.getMaxSizeMonths() == that.getMaxSizeMonths()  );
			log.logInfo("return {} ({} and {})",new Object[] {same,this,that});
			return same;
		}
		return false;
 	}

    /**
     * Any other entity type counts as changed. For two sets, a change in either bound is reported
     * before the base comparison runs.
     */
    @Override
    public boolean isChangedFrom(Entity aThat) {
		if (aThat instanceof ClotheSet ) {
			ClotheSet that = (ClotheSet) aThat;
			if (this.getMinSizeMonths()  != that.getMinSizeMonths() ) return true;
			if (this.getMaxSizeMonths()  != that.getMaxSizeMonths() ) return true;
			return super.isChangedFrom(aThat);
		}
		return true;
    }

	@Override
	public void applyTo(BabyDataManager dm) {
	 	dm.getDatabase().saveItemSet(this);
	}

	/**
	 * No size difference lines are added; only the base class's list is returned.
	 */
	@Override
	public ArrayList<String> diffFrom(Context context, Entity newItem) {
		ArrayList<String> diff = super.diffFrom(context, newItem);
 		return diff;
	}
}

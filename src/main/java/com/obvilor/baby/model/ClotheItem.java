/*
 * A clothing item whose measure is stored as a number in its JSON data, while its size bounds are
 * read from its metadata under the month keys that ClotheSet defines. rankState uses those bounds
 * to decide whether the item suits a given age in months. diffFrom and isChangedFrom add the
 * measure to the comparisons done by the base class, and applyTo stores the item through the data
 * manager's database.
 */
package com.obvilor.baby.model;

import com.obvilor.baby.model.ItemCategory.CategoryType;
import android.content.Context;

import app.images.Logger;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClotheItem extends BabyItem {

	private static final Logger log = Logger.create(ClotheItem.class,false);

	/**
	 * Key of the measure inside the data JSON; it is an instance field, not a static one.
	 */
	private String   measuresKey = "mesures";


	public ClotheItem(long id) {
		super(id);
	}
	
	@Override
	public CategoryType getKind() {
		return CategoryType.CLOTHE;
	}


	
	/**
	 * optDouble gives 0 when the key is absent or not numeric, so 0 also means no measure was
	 * recorded; the double is then narrowed to float.
	 */
	public float    getMeasures() {
		 return Double.valueOf(getData().optDouble(measuresKey,0)).floatValue();
	}


	public boolean hasSizeLimit() { 
		// A missing or zero maximum counts as no limit, so only a positive maximum returns true.
		int sizeMax = getMetadata().optInt(ClotheSet.MAX_SIZE_MONTHS_KEY,0);
		return (sizeMax>0);
	}

	/** @return whether the clothe's set starts at this size, in months */
	public boolean hasSize(int minSizeMonths) {
		return getMetadata().optInt(ClotheSet.MIN_SIZE_MONTHS_KEY, 0) == minSizeMonths;
	}

	@Override
	public String  getTitle(Context context) {
		return context.getString(R.string.merge_model_clothe);
	}

	public String getSizeLabel(Context context) {
		int minMonths = getMetadata().optInt(ClotheSet.MIN_SIZE_MONTHS_KEY, 0);
		int maxMonths = getMetadata().optInt(ClotheSet.MAX_SIZE_MONTHS_KEY, 0);
		// A missing or zero maximum is passed as null so the label shows an open range; a missing
		// minimum reads as 0.
		return MonthFormatter.formatRangeShort(context, minMonths, (maxMonths > 0) ? maxMonths : null);
	}

	public void	setMeasures( float mesures ) {
	 	log.logInfo( "mesures : {} ", mesures);
		// The JSON object is changed and then written back as a string through setData. Android's
		// put throws for NaN or infinite values; in that case the data stays as it was and only a
		// warning is logged.
		try {
			JSONObject jData = getData();
			jData.put( measuresKey, mesures);
			setData(jData.toString());
		} catch (JSONException e) {
			log.logWarning( "error " + e);
		}
		
	}
	
	/**
	 * With a positive maximum the age must lie within [min, max], so min 3 and max 6 give true for
	 * ages 3 to 6 and false for 7. Without a maximum, the item matches only when its minimum
	 * equals the month step that the age has reached.
	 */
	public boolean  rankState(int currentAge ) {
		
		int sizeMin = getMetadata().optInt(ClotheSet.MIN_SIZE_MONTHS_KEY,0) ;
		
		int sizeMax = getMetadata().optInt(ClotheSet.MAX_SIZE_MONTHS_KEY,0);
		
		if ( sizeMax  > 0 ) {
			return ( (sizeMin <= currentAge ) && (  sizeMax <= 0   || currentAge <= sizeMax ) );
		}
		
		//si le vetement n'a pas de borne sup, de trouve le dernier intervall de taille
		int nextSize  = 0;
		// Keeps the last step, in the order getMonthSteps returns them, that is not above
		// currentAge. If the steps were 0, 3, 6 and 12, age 8 ends with 6, so only a minimum of 6
		// matches. If no step qualifies, nextSize stays 0.
		for ( Integer sizeStep :  MonthFormatter.getMonthSteps())
		{
			if (sizeStep  <= currentAge) {
				nextSize =  sizeStep;
			}
		}
		
		return  ( nextSize ==   sizeMin) ;
	}
	
	public  String describe() {
		return "Clothe{" +
				super.describe() +			
				", mesures:" + getMeasures() +
				"}";

	}

	@Override
	public String toString() {
		return "Clothe{" +
				super.toString() +	
				", mesures:" + getMeasures() +
				"}";
	}

	@Override
	public void applyTo(BabyDataManager dm) {
		  dm.getDatabase().saveItem(this);

	}

	@Override
	public String getSubtitle(Context context) {
		return name;
	}

	@Override
	public ArrayList<String> diffFrom(Context context, Entity newItem) {
		// Starts from the base differences and appends a measure line only when this item has a
		// positive measure that differs from the new one, so a measure of 0 here is never
		// reported.
		ArrayList<String>  list = super.diffFrom(context,newItem);
		if ( newItem instanceof ClotheItem) {
			ClotheItem that = (ClotheItem) newItem;
			if (getMeasures() > 0 && getMeasures() != (that.getMeasures())) {
				list.add(context.getString(R.string.item_mesures) + ":" + context.getString(R.string.merge_model_differencies_become,"" + getMeasures(),""+that.getMeasures()));
			}
		}

		return list;
	}

	public boolean isChangedFrom(Entity aThat) {
		if (aThat instanceof ClotheItem ) {
			ClotheItem that = (ClotheItem) aThat;
			// The floats are compared exactly, and any measure difference counts as a change
			// before the base checks run.
			if (this.getMeasures() != (that.getMeasures()) ) return true;
		}
		return super.isChangedFrom(aThat);
	}

}

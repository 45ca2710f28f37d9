/*
 * Groups ObjectItem children under a name in the OBJECT category. The name serves as display name,
 * subtitle and label key. setItems keeps only ObjectItem children, and getItems hands back that
 * same list. Change detection compares the label key before deferring to the group logic in the
 * superclass. Applying the set saves it through the database as a set.
 */
package com.obvilor.baby.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import app.images.Logger;
import app.images.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectSet extends ItemGroup
{
	private static final Logger log = Logger.create( ObjectSet.class, false );


	/**
	 * Holds only ObjectItem children, because setItems drops any other item type.
	 */
	private List<ObjectItem> objects = new ArrayList<>();



	public ObjectSet()
	{}


//***********************************************************************************
// ItemGroup implementation
//***********************************************************************************
	@Override
	public ItemCategory.CategoryType getKind() {
		return ItemCategory.CategoryType.OBJECT;
	}


	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.merge_model_object_set);
	}


	@Override
	public String getSubtitle( Context context ) {
		return getDisplayName( context );
	}



	@Override
	public String getDisplayName( Context context ) {
		return name;
	}



//***********************************************************************************
// Entity implementation
//***********************************************************************************
	@Override
	public String describe() {
		return new StringBuilder().append( "ObjectSet{" ).append( super.describe() )
				.append( ", objects:" ).append( objects == null ? null : objects.size() )
				.append( "}" ).toString();
	}



	@NonNull
	@Override
	public List<? extends BabyItem> getItems() {
		// Recreates the list when it is null so the NonNull contract holds; callers get the live
		// list itself, not a snapshot.
		if ( objects == null )
		{	objects = new ArrayList<>();	}

		return objects;
	}



	@Override
	public String toString() {
		return new StringBuffer().append( "ObjectSet{" ).append( super.toString() ).append( "}" ).toString();
	}


	@Override
	public String getLabelKey()
	{	return name;	}



	@Override
	public void applyTo( BabyDataManager dm) {
		dm.getDatabase().saveItemSet( this );
	}



	@Override
	public boolean isChangedFrom( Entity another ) {
		// Any other entity type always counts as changed. For another ObjectSet, a different label
		// key (the name) is enough; otherwise the superclass comparison decides.
		if ( another instanceof ObjectSet )
		{
			ObjectSet other = (ObjectSet) another;
			if ( !StringUtils.areEqual( getLabelKey(), other.getLabelKey() ) )
			{	return true;	}

			return super.isChangedFrom( another );
		}

		return true;
	}

	@Override
	public void setItems(List<BabyItem> children) {
		// Replaces rather than merges, so earlier children are discarded before the new ones are
		// filtered.
		this.objects = new ArrayList<>();
		for ( BabyItem bi : children )
		{
			if ( bi instanceof ObjectItem )
			{ this.objects.add( (ObjectItem)bi ); }
		}
	}
}

/*
 * Represents a single entry in the OBJECT category. Its title is a fixed string resource, and its
 * subtitle is the name it inherits. Applying it to the data manager stores it as one item in the
 * database.
 */
package com.obvilor.baby.model;

import android.content.Context;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import app.images.Logger;

public class ObjectItem extends BabyItem
{
	private static final Logger log = Logger.create( ObjectItem.class, false );


	public ObjectItem( long id )
	{	super( id );	}



//***********************************************************************************
// BabyItem implementation
//***********************************************************************************
	@Override
	public ItemCategory.CategoryType getKind() {
		return ItemCategory.CategoryType.OBJECT;
	}



	@Override
	public String getTitle( Context context )
	{
		return context.getString(R.string.merge_model_item);
	}



	@Override
	public String getSubtitle( Context context ) {
		// Returns the inherited name field directly, so a null name gives a null subtitle.
		return name;
	}



//***********************************************************************************
// Entity implementation
//***********************************************************************************
	@Override
	public String describe() {
		// Wraps the superclass description so logs can tell object items apart from other item
		// kinds.
		return new StringBuffer().append( "Object {" ).append( super.describe() ).append( "}" ).toString();
	}



	@Override
	public String toString() {
		return new StringBuffer().append( "Object {" ).append( super.toString() ).append( "}" ).toString();
	}



	@Override
	public void applyTo( BabyDataManager dm ) {
		// Saves through the item-level database call; ObjectSet uses the set-level call instead.
		dm.getDatabase().saveItem( this );
	}


}

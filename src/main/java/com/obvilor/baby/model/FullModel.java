/*
 * A full snapshot of the app's entities in public, mutable lists, stamped with its creation time.
 * Clothes and objects are each split into categories, sets and items, and there are separate lists
 * for sizes, labels and label-to-item links. find locates the counterpart of an entity by routing
 * it to the right list by type and then matching with isSameItem. toCount and getImagesNames
 * summarise the contents.
 */
package com.obvilor.baby.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.images.Logger;

import java.util.ArrayList;
import java.util.List;

public class FullModel {

	private static final Logger log = Logger.create(FullModel.class,false);


	public long creationDate = System.currentTimeMillis() ;

	public List<ItemCategory>   clotheCategories = new ArrayList<>();
	public List<ItemGroup>      clotheSets       = new ArrayList<>();
	public List<BabyItem>       clothes          = new ArrayList<>();

	public List<ItemCategory>   objectCategories = new ArrayList<>();
	public List<ItemGroup>      objectSets       = new ArrayList<>();
	public List<BabyItem>       objects          = new ArrayList<>();

	public List<ClotheSize>  clotheSizes = new ArrayList<>();	
 
	public List<Label> labels        = new ArrayList<>();
	public List<LabelItemPair> labelPairs    = new ArrayList<>();


	/**
	 * Categories go to the clothe or object list by their CategoryType, groups are searched in one
	 * combined list with clothe sets first, and items go by getKind. The checks run in this order,
	 * so the first matching type decides. Sizes, labels, label pairs and any other type get null.
	 */
	public static Entity find(@NonNull FullModel model, @NonNull Entity searched ) {

		if ( searched instanceof ItemCategory ) {
			List<ItemCategory > list = (((ItemCategory) searched).getCategory()== ItemCategory.CategoryType.CLOTHE)?model.clotheCategories:model.objectCategories;
			return findInList(list,searched);
		}

		if ( searched  instanceof ItemGroup ) {
			// A new list joins both kinds so a group is found whatever its kind; the model's own
			// lists are not changed.
			List<ItemGroup  >  list  = new ArrayList<>();
			list.addAll(model.clotheSets);
			list.addAll(model.objectSets);
			return findInList(list,searched);
		}

		if ( searched  instanceof BabyItem ) {
			List<BabyItem > list = (((BabyItem  ) searched).getKind()== ItemCategory.CategoryType.CLOTHE)?model.clothes:model.objects;
			return findInList(list,searched);
		}


		log.logInfo("- NOT HANDLED CLASS : {}" ,searched.getClass());
		return null;

	}

	/**
	 * Returns the first element whose own isSameItem accepts searched, so the list element's rule
	 * decides the match. A null or empty list gives null.
	 */
	public static Entity findInList(@Nullable List<? extends Entity> list, @NonNull Entity searched  ) {
		if ( list != null && !list.isEmpty()) {
			for (Entity item : list) {
				if (item.isSameItem(searched)) {
					log.logInfo("found {} for {}",item,searched );
					return item;
				}
			}
		}

		log.logInfo("return null for {}",searched );
		return null		;
	}

	public FullModelCount toCount() {
		return new FullModelCount(this);
	}

	/**
	 * Collects names from the items reached through each set's getItems, not from the flat clothes
	 * and objects lists, so only items held by a set count. A name that occurs several times is
	 * added once per occurrence.
	 */
	public ArrayList<String> getImagesNames() {
		ArrayList<String> imagesNames = new ArrayList<>();
		if ( clotheSets != null && clotheSets.size() > 0) {
			for (ItemGroup  set :  clotheSets) {
   				for(BabyItem item :set.getItems()) {
					if ( item.hasImageName()) imagesNames.add(item.getImageName());
				}
 			}
		}
		if ( objectSets != null && objectSets.size() > 0) {
			for (ItemGroup  set :   objectSets) {
				for(BabyItem item :set.getItems()) {
					if ( item.hasImageName()) imagesNames.add(item.getImageName());
				}
			}
		}
		log.logDebug(" imagesNames:" +  imagesNames.size() );
		return imagesNames;
	}

   @Override
	public String  toString() {

		StringBuilder sb = new StringBuilder();
	 	
	 	sb.append("FullModel [");
 	
	 	// The elements figure is the clothe item count plus the object item count.
	 	sb.append("elements:" + (clothes.size()+objects.size()));
	 	sb.append(", ").append("creationDate:" + creationDate);
		sb.append(", ").append("clotheSizes:" + clotheSizes.size());
		sb.append(", ").append("clotheCategories:" + clotheCategories.size());
		sb.append(", ").append("clotheSet:" + clotheSets.size());
		sb.append(", ").append("clothes:" + clothes.size());
		sb.append(", ").append("objectsCategories:" + objectCategories.size());
		sb.append(", ").append("objectSet:" + objectSets.size());
		sb.append(", ").append("objects:" + objects.size());
 	
	 	sb.append(", ").append("labels:" + labels.size());
	 	sb.append(", ").append("labelPairs:" + labelPairs.size());
 	
	 	sb.append("]");
 	
	 	return sb.toString();
	}
	
}

/*
 * A named category of either clothes or objects, with an icon name. FullModel.find uses the
 * category type to choose which list to search. Comparison works in two steps: isSameItem decides
 * whether two categories are the same one, and isChangedFrom whether their fields differ. applyTo
 * saves the category through the database.
 */
package com.obvilor.baby.model;

import android.content.Context;

import app.images.DateUtils;
import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.ArrayList;

public class ItemCategory extends Entity {

    private static final Logger log = Logger.create(ItemCategory.class,false);


    public enum CategoryType {
        CLOTHE,
        OBJECT
    }

    /**
     * Creates a category with id 0; the name and icon stay null until they are set.
     */
    public ItemCategory(CategoryType category ) {
        super(0);
        this.category = category;
    }

    private CategoryType category;

    private String  name;
    private String  iconName;


   public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public CategoryType getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Category:" + category + ", id:"  + id  +
                ", name:" + name +  ", updated:" + DateUtils.formatDateTime(updatedAt) + ", mergeMsg:" + log;
    }

    @Override
    public String describe() {
        return "Category:" + category + ", id:"  + id  +
                ", name:" + name + ", iconName:"  + iconName +  ", updatedStamp:" + updatedAt + ", mergeMsg:" + log;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.merge_model_category)+ " " + category;
    }

    @Override
    public String getSubtitle(Context context) {
                return name;
     }

    /**
     * Two categories are the same item when their names match ignoring case and their types are
     * equal; ids and icon are ignored.
     */
    public boolean isSameItem(Entity aThat) {
        if (aThat instanceof ItemCategory ) {
            ItemCategory  that = (ItemCategory ) aThat;
            return (this.name.equalsIgnoreCase(that.getName()) & this.category == that.getCategory()) ;
        }
        return false;
    }




    /**
     * The name is compared case-sensitively here, so "Bag" and "bag" are the same item yet still
     * count as changed. Other entity types return false.
     */
    @Override
    public boolean isChangedFrom(Entity aThat) {
        if (aThat instanceof ItemCategory ) {

            ItemCategory that = (ItemCategory) aThat;
            if (!category.equals(that.getCategory()) ) return true;
            if (!StringUtils.areEqual(this.name,that.getName()) ) return true;
            if (!StringUtils.areEqual(this.iconName, that.getIconName()) ) return true;

        }
        return false;
    }




    /**
     * Passes no metadata (null) to the base Entity; log is the stored merge message.
     */
    public ItemCategory(long id, CategoryType category, String name, String iconName, long createdAt,  long updatedAt, String log) {
        super(id,log,null,createdAt,updatedAt);
        this.category = category;
        this.name = name;
        this.iconName = iconName;
    }

    @Override
    public void applyTo(BabyDataManager dm) {
        dm.getDatabase().saveCategory(this);
    }

    @Override
    public ArrayList<String> diffFrom(Context context, Entity newItem) {
        return new ArrayList<>();
    }
}

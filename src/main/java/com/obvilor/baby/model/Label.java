/*
 * A user label with a name, icon name, colour name and sort order. Labels are matched across
 * models by name alone, ignoring case, and isChangedFrom then compares name, icon and colour.
 * applyTo saves the label through the database, and diffFrom never lists differences. describe
 * adds the formatted update time that toString leaves out.
 */
package com.obvilor.baby.model;

import android.content.Context;

import app.images.DateUtils;
import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.ArrayList;

public class Label extends Entity {

    private static final Logger log = Logger.create(Label.class,false);


    /**
     * Starts with id 0 and every field empty until the setters run.
     */
    public Label( ) {
        super(0);
    }

    private String name;
    private String iconName;
    private String colorName;
    private int sortOrder;


   public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorName() {
        return colorName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public String toString() {
        return "Label:" + name + ", id:"  + id    + ", iconName:" + iconName +  ", colorName:" + colorName +
                ", sortOrder:" + sortOrder ;
    }

    @Override
    public String describe() {
        return "Label:" + name + ", id:"  + id    + ", iconName:" + iconName +  ", colorName:" + colorName +
                ", sortOrder:" + sortOrder + ", updated:" + DateUtils.formatDateTime(updatedAt) ;
    }

    public String getSubtitle(Context context) {
        return name;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.merge_model_label)+ " " + name;
    }

    /**
     * Sort order is not compared, so a label that differs only in sort order is not reported as
     * changed. Entities that are not labels also give false.
     */
    public boolean isChangedFrom(Entity aThat) {
        if (aThat instanceof Label ) {
            Label that = (Label) aThat;
            if (!StringUtils.areEqual(this.name, that.getName()) ) return true;
            if (!StringUtils.areEqual(this.iconName, that.getIconName())) return true;
            if (!StringUtils.areEqual(this.colorName, that.getColorName()))  return true;
        }
        return false;
    }

    /**
     * Only the name decides, case-insensitively; colour, icon and id are ignored.
     */
    @Override
    public boolean isSameItem(Entity aThat) {
        if (aThat instanceof Label ) {
            Label that = (Label) aThat;
            return   this.name.equalsIgnoreCase(that.getName());
        }
        return false;
    }


    /**
     * Restores a stored label; no log or metadata is passed to Entity.
     */
    public Label(long id, String name, String iconName, String colorName, int sortOrder, long createdAt,  long updatedAt) {
        super(id,null,null,createdAt,updatedAt);
        this.name = name;
        this.iconName = iconName;
        this.colorName = colorName;
        this.sortOrder = sortOrder;
    }

    @Override
    public void applyTo(BabyDataManager dm) {
        dm.getDatabase().saveLabel(this);
    }

    @Override
    public ArrayList<String> diffFrom(Context context, Entity newItem) {
        return new ArrayList<>();
    }
}

/*
 * Common base of the model objects. It holds an id, creation and update times, a newline-joined
 * log and a JSON data string. It declares what subclasses must implement: display text (getTitle,
 * getSubtitle), applying themselves to a BabyDataManager, and comparison with another entity
 * (diffFrom, isChangedFrom, isSameItem, describe). Being Serializable, its fields are serialized
 * together with those of subclasses.
 */
package com.obvilor.baby.model;

import android.content.Context;

import com.obvilor.baby.worker.BabyDataManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.images.StringUtils;

/**
 * Superclass for all entities.
 *
 */

public abstract class Entity implements Serializable {

    protected long id;

    protected long createdAt;

    protected long updatedAt;

    protected String log;

    protected String data;

    /**
     * Stamps both timestamps with the current time; each calls System.currentTimeMillis
     * separately, so the two can differ by a millisecond.
     */
    public Entity(long id) {
        this.id = id;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
    }

    /**
     * Restores an entity from stored values and keeps the timestamps exactly as given.
     */
    public Entity(long id, String log, String data, long createdAt, long updatedAt) {
        this.id = id;
        this.log = log;
        this.data = data;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public void clearLog() {
        this.log = null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Parses data on every call; empty or unparsable text gives a new empty object, so callers
     * never get null.
     */
    public JSONObject getData() {
        JSONObject json = null;
        if (StringUtils.isNotEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                json = null;
            }
        }
        return json == null ? new JSONObject() : json;
    }

    public String getLog() {
        return this.log;
    }
    public String getRawData() {
        return this.data;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public boolean hasLog() {
        return StringUtils.isNotEmpty(log);
    }

    /**
     * Empty values are ignored, and a null or empty log starts fresh. Otherwise entries are joined
     * by a newline, e.g. log 'a' plus 'b' gives 'a\nb'.
     */
    public void appendLog(String value) {
        if (StringUtils.isEmpty(value))
            return;

        if (StringUtils.isNotEmpty(this.log)) {
            this.log += "\n";
        }
        else {
            this.log = "";
        }
        this.log += value;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public abstract String getTitle(Context c);

    public abstract String getSubtitle(Context c);

    public abstract void applyTo(BabyDataManager manager);

    public abstract ArrayList<String> diffFrom(Context context, Entity other);

    public abstract boolean isChangedFrom(Entity other);

    public abstract boolean isSameItem(Entity entity);

    public abstract String describe();

}

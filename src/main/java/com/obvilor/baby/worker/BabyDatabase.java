/*
 * Stores and reads the app's categories, item sets, items, labels, label-to-item links and
 * clothing size ranges in one SQLite database, and computes the totals used for statistics. Most
 * entities follow one pattern: a save method looks up the object's id, then calls a private update
 * or insert; both share a bind helper that fills statement slots by index. Readers run a query and
 * pass each cursor row to a read helper that maps fixed column positions back onto model objects,
 * so the SELECT constants and read helpers must change together. Deletes cascade by hand through
 * separate statements whose order matters, and SQLException is caught per statement and turned
 * into false, null or a possibly partial list.
 */
package com.obvilor.baby.worker;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.images.DateUtils;
import app.images.Logger;
import app.images.StringUtils;
import app.images.util.database.CursorHelper;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.LabelItemPair;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.ui.LoanListFragment;
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclass of DatabaseHelper holding the queries for categories, sets, items, labels, links and
 * sizes; besides static constants it keeps no fields of its own, and each method fetches the
 * readable or writable database itself for every statement.
 */
public class BabyDatabase extends DatabaseHelper {

  private static final Logger LOG = Logger.create(BabyDatabase.class, false);

  /**
   * Shared projection for item sets with their category's name and icon joined in. readItemSet
   * reads by position, so 0 is s.id, 13 s.extras, 14 s.merge_msg, 15 cat.name and 16
   * cat.icon_name; a new column must go at the end, or every later index in readItemSet shifts
   * too. Callers append WHERE and ORDER BY text directly after it, and the LEFT JOIN keeps sets
   * whose category row is gone, with nulls at 15 and 16.
   */
  private static final String SELECT_ALL_ITEM_SETS_QUERY =
          "SELECT s.id, s.item_type, s.name, s.id_category, status, need_count, on_list_count, in_case_birth_count , in_case_mat_count, cost_estimation, notes, s.creation_stamp, s.updated_stamp, s.extras, s.merge_msg , cat.name, cat.icon_name FROM ItemSet s LEFT JOIN Category cat on cat.id=s.id_category";

  /**
   * Appended after any WHERE text; the NOCASE collation binds only to s.name, so item_type and the
   * category name sort with the default binary collation.
   */
  private static final String SETS_ORDER_BY = " ORDER BY s.item_type, cat.name, s.name COLLATE NOCASE";

  /**
   * Item projection read by readItem: positions 0 to 20 come from Item, then 21 cat.name, 22
   * cat.icon_name, 23 s.name and 24 s.extras from the joined set and category. readItem tells this
   * 25-column form from the 21-column query in getItem by the column count, so the Item columns
   * must keep their first 21 positions. Category is reached only through the set, so an item
   * without a set row, or whose set has no category row, gets nulls from 21 on.
   */
  private static final String SELECT_ALL_ITEMS_QUERY =
          "SELECT i.id, i.item_type, i.id_set, i.validity_state, i.name, acquisition_method, brand, who, count_value, cost, color_name, i.image_name, i.notes, i.creation_stamp, i.updated_stamp, i.maternity, i.lent_to, i.lent_to_name, i.gender, i.extras, i.merge_msg, cat.name, cat.icon_name, s.name, s.extras FROM Item i LEFT JOIN ItemSet s on s.id=i.id_set LEFT JOIN Category cat on cat.id=s.id_category";

  /**
   * Orders joined item rows by the category's item_type, then the category name, then the item
   * name, with NOCASE applied only to the last term.
   */
  private static final String ITEMS_ORDER_BY_CAT_NAME = " ORDER BY cat.item_type, cat.name, i.name COLLATE NOCASE";

  /**
   * Case-insensitive ordering by the item name alone, used by getItemsByType.
   */
  private static final String ITEMS_ORDER_BY_NAME = " ORDER BY i.name COLLATE NOCASE";

  @Inject
  public BabyDatabase(Context context) {
    // The file name and schema version 7 go to DatabaseHelper; 7 is also the highest step handled
    // in onUpgrade, so raising it needs a matching oldVersion block there.
    super(context, "BabyDB.db", 7);
  }

  // ****************************************************************
  // UPGRADE
  // ****************************************************************

  private void insertDefaultLabel(SQLiteDatabase db, long id, int nameRes, String iconName,
                                  String colorName, long sortOrder) {
    // Inserts one label row with a fixed id so the version 7 migration can refer to it by number;
    // the name is the localized text of nameRes, placed between double quotes in the SQL text, and
    // both stamps get the same current time.
    long timeStamp = System.currentTimeMillis();
    db.execSQL("INSERT INTO Label (id, name, icon_name, color_name, sort, creation_stamp, updated_stamp) VALUES ("
            + id + ", \"" + context.getString(nameRes) + "\", \"" + iconName + "\", \"" + colorName + "\", "
            + sortOrder + ",  " + timeStamp + ", " + timeStamp + ")");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    LOG.logVerbose("Upgrading database from version " + oldVersion + " to " + newVersion);
    long timeStamp = System.currentTimeMillis();

    // Version 2 adds the ClotheSize table and the two lending columns that readItem later reads at
    // positions 16 and 17.
    if (oldVersion < 2) {
      db.execSQL("CREATE TABLE ClotheSize (id INTEGER PRIMARY KEY AUTOINCREMENT, min_size INTEGER, max_size INTEGER, creation_stamp INTEGER, updated_stamp INTEGER)");
      db.execSQL("ALTER TABLE Item ADD lent_to INTEGER");
      db.execSQL("ALTER TABLE Item ADD lent_to_name TEXT");
    }
    if (oldVersion < 3) {
      db.execSQL("ALTER TABLE Item ADD gender TEXT");
    }
    if (oldVersion < 4) {
      db.execSQL("ALTER TABLE Item ADD weather INTEGER");
    }
    if (oldVersion < 5) {
      db.execSQL("ALTER TABLE Item ADD validity_state INTEGER");
    }
    if (oldVersion < 6) {
      db.execSQL("ALTER TABLE Item ADD maternity INTEGER");
    }
    // Version 7 creates Label and LabelOfItem, seeds five labels whose ids 1 to 5 equal their sort
    // orders, then turns the favorite, useless and weather columns of Item into links; those
    // columns themselves stay in the table.
    if (oldVersion < 7) {
      LOG.logVerbose("create labels");
      db.execSQL("CREATE TABLE Label (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, icon_name TEXT, color_name TEXT, sort INTEGER, creation_stamp INTEGER, updated_stamp INTEGER)");
      db.execSQL("CREATE TABLE LabelOfItem (id INTEGER PRIMARY KEY AUTOINCREMENT, id_label INTEGER, id_item INTEGER, creation_stamp INTEGER, updated_stamp INTEGER)");

      insertDefaultLabel(db, 1L, R.string.label_favorite, "ic_label_heart", "coral_dark", 1L);
      insertDefaultLabel(db, 2L, R.string.label_useless, "ic_label_useless", "orange_dark", 2L);
      insertDefaultLabel(db, 3L, R.string.label_winter, "ic_label_snowflake", "blue", 3L);
      insertDefaultLabel(db, 4L, R.string.label_summer, "ic_label_sun", "orange_dark", 4L);
      insertDefaultLabel(db, 5L, R.string.label_to_sell, "ic_label_sell", "blue", 5L);

      // move the old favorite/useless/weather flags of the items to labels
      Cursor cursor = null;
      // The whole flag migration runs in one try: an SQLException stops the remaining inserts, is
      // logged, and the upgrade still completes without rethrowing, so items already linked keep
      // their links and the rest get none.
      try {
        List<Long> favItemIds = new ArrayList<>();
        List<Long> uselessItemIds = new ArrayList<>();
        // One query finds items with either flag; an item with both flags lands in both lists and
        // gets two links, one to label 1 and one to label 2.
        cursor = db.rawQuery("SELECT id, favorite, useless FROM Item WHERE favorite=1 OR useless=1", null);
        if (cursor != null) {
          for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            long idItem = cursor.getLong(0);
            if (cursor.getLong(1) == 1L) {
              favItemIds.add(idItem);
            }
            if (cursor.getLong(2) == 1L) {
              uselessItemIds.add(idItem);
            }
          }
          cursor.close();
        }
        LOG.logInfo(" favItemsId {}", favItemIds);
        LOG.logInfo(" uselessItemsId {}", uselessItemIds);

        // Favorites link to label 1 and useless items to label 2, the ids seeded above with the
        // favorite and useless strings.
        for (Long idItem : favItemIds) {
          db.execSQL("INSERT INTO LabelOfItem (id_label, id_item, creation_stamp, updated_stamp) VALUES (1, "
                  + idItem + ",  " + timeStamp + ", " + timeStamp + ")");
        }
        for (Long idItem : uselessItemIds) {
          db.execSQL("INSERT INTO LabelOfItem (id_label, id_item, creation_stamp, updated_stamp) VALUES (2, "
                  + idItem + ",  " + timeStamp + ", " + timeStamp + ")");
        }

        List<Long> summerItemIds = new ArrayList<>();
        List<Long> winterItemIds = new ArrayList<>();
        // Non-zero weather values are read; 1 is collected for label 4 and 2 for label 3, the ids
        // seeded with the summer and winter strings, and any other non-zero value is skipped.
        cursor = db.rawQuery("SELECT id, weather FROM Item WHERE weather<>0", null);
        if (cursor != null) {
          for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            long idItem = cursor.getLong(0);
            long weather = cursor.getLong(1);
            if (weather == 1L) {
              summerItemIds.add(idItem);
            }
            else if (weather == 2L) {
              winterItemIds.add(idItem);
            }
          }
          cursor.close();
        }
        LOG.logInfo("summerItemsId {}", summerItemIds);
        LOG.logInfo("winterItemsId {}", winterItemIds);

        for (Long idItem : summerItemIds) {
          db.execSQL("INSERT INTO LabelOfItem (id_label, id_item, creation_stamp, updated_stamp) VALUES (4, "
                  + idItem + ",  " + timeStamp + ", " + timeStamp + ")");
        }
        for (Long idItem : winterItemIds) {
          db.execSQL("INSERT INTO LabelOfItem (id_label, id_item, creation_stamp, updated_stamp) VALUES (3, "
                  + idItem + ",  " + timeStamp + ", " + timeStamp + ")");
        }
      } catch (SQLException e) {
        // Closes whichever cursor was open when the exception struck; the normal path closes each
        // cursor right after its loop.
        LOG.logWarning("error", e);
        if (cursor != null) cursor.close();
      }
    }
    LOG.logInfo("done in {} ms", System.currentTimeMillis() - timeStamp);
  }

  // ****************************************************************
  // CATEGORY
  // ****************************************************************

  @NonNull
  public List<ItemCategory> getCategoriesByType(@NonNull CategoryType categoryType) {
    // Returns the categories of one type sorted case-insensitively by name, never null: a query
    // error returns the rows read so far. The type is matched with LIKE, which in SQLite ignores
    // ASCII case, and each row is built by readCategory, whose positions follow this SELECT list.
    List<ItemCategory> list = new ArrayList<ItemCategory>();
    Cursor cursor = null;
    try {

      String sqlQuery = "SELECT id, item_type, name, icon_name, creation_stamp, updated_stamp, merge_msg from Category WHERE item_type like ? ORDER BY name COLLATE NOCASE";
      String[] args = new String[] {categoryType.toString()};

      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {

        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          ItemCategory object = readCategory(cursor);
          if (object != null) list.add(object);
        }

        LOG.logVerbose("found : " + list.size());
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  @Nullable
  public ItemCategory getCategory(long idCategory) {

    // Loads one category by id, or null when no row matches or the query fails.
    ItemCategory object = null;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT id, item_type, name, icon_name, creation_stamp, updated_stamp, merge_msg from Category WHERE id=?";
      String[] args = new String[] {"" + idCategory};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          object = readCategory(cursor);
        }
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return object;
  }

  @NonNull
  private ItemCategory readCategory(Cursor cursor) {
    // Maps the seven columns of the category SELECTs in order; column 1 must hold the exact name
    // of a CategoryType constant, since Enum.valueOf throws IllegalArgumentException otherwise,
    // and that exception is not an SQLException, so it passes through the callers' catch blocks.
    ItemCategory object = new ItemCategory(cursor.getLong(0),
            CategoryType.valueOf(cursor.getString(1)),
            CursorHelper.readString(cursor, 2),
            CursorHelper.readString(cursor, 3),
            cursor.getLong(4), cursor.getLong(5),
            CursorHelper.readString(cursor, 6));
    return object;
  }

  /**
   * insert/or replace
   */
  public boolean saveCategory(ItemCategory category) {
    // Upsert decided by looking up the id: an id with no row is inserted, which writes the
    // generated id back onto the object, while an existing id is updated in place.
    if (hasCategory(category.getId())) {
      return updateCategory(category);
    }
    else {
      return insertCategory(category);
    }
  }

  public boolean deleteCategory(@Nullable ItemCategory category) {

    // A null category is a no-op returning false; otherwise true means the Category row delete
    // succeeded, because the result of the cascade that follows is not looked at.
    boolean result = false;

    if (category != null) {
      LOG.logVerbose("(" + category.getLog() + ")");

      SQLiteStatement statement = null;

      try {
        statement = getWritableDatabase().compileStatement("DELETE FROM Category WHERE id=?");
        statement.bindLong(1, category.getId());
        statement.execute();
        statement.close();
        result = true;

        // Removes the category's sets and their items; this runs after the Category delete but
        // reaches the items through ItemSet, which is still intact at this point.
        this.deleteCategoryById(category.getId());

      } catch (SQLException e) {
        closeWithError(statement, e);
      }
    }

    return result;
  }

  /**
   * Sets merge_msg to null on every category with a positive id; executeInsert here only runs the
   * UPDATE, its return value is ignored, and true means just that no SQLException occurred.
   */
  public boolean clearCategoryMergeMsgs() {
    LOG.logEmptyVerbose();

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("UPDATE Category SET merge_msg=null WHERE id>0");
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  /**
   * Rewrites every column but id from the object through bindCategory, whose slots 1 to 6 line up
   * with the SET list, with the id bound last as slot 7 for the WHERE.
   */
  private boolean updateCategory(ItemCategory category) {

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("UPDATE Category SET item_type=?, name=?, icon_name=?, creation_stamp=?, updated_stamp=?, merge_msg=? WHERE id=?");
      bindCategory(category, statement);
      statement.bindLong(7, category.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + category + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  /**
   * Existence check used by saveCategory; a query error reads as false, which sends saveCategory
   * into an insert attempt.
   */
  private boolean hasCategory(long id) {
    boolean ret = false;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM Category WHERE id=?";
      String[] args = new String[] {"" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        ret = (cursor.getCount() > 0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error (id=" + id + ")", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  /**
   * insert
   */

  private boolean insertCategory(ItemCategory category) {

    // Leaves out the id column so SQLite assigns the next AUTOINCREMENT value, then stores the row
    // id returned by executeInsert on the object.
    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("INSERT INTO Category (item_type, name, icon_name, creation_stamp, updated_stamp, merge_msg) VALUES (?, ?, ?, ?, ?, ?)");
      bindCategory(category, statement);
      long insertId = statement.executeInsert();
      category.setId(insertId);
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + category + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  /**
   * Binds slots 1 to 6 in the column order shared by the INSERT and UPDATE texts: type string,
   * name, icon name, the two stamps, and getLog as merge_msg.
   */
  private void bindCategory(ItemCategory category, SQLiteStatement statement) {

    statement.bindString(1, category.getCategory().toString());
    CursorHelper.bindString(statement, 2, category.getName());
    CursorHelper.bindString(statement, 3, category.getIconName());
    statement.bindLong(4, category.getCreatedAt());
    statement.bindLong(5, category.getUpdatedAt());
    CursorHelper.bindString(statement, 6, category.getLog());
  }

  // ****************************************************************
  // SET
  // ****************************************************************

  public boolean saveItemSet(ItemGroup set) {

    // Same upsert pattern as saveCategory, keyed on the set id; an id with no row goes to
    // insertItemSet, which replaces it with a generated one.
    if (hasItemSet(set.getId())) {
      return updateItemSet(set);
    }
    else {
      return insertItemSet(set);
    }
  }

  /**
   * insert
   */

  private boolean insertItemSet(ItemGroup set) {
    // Like insertCategory it omits the id, so SQLite generates it, and stores it on the set; the
    // fourteen placeholders match bindItemSet's slots 1 to 14.
    LOG.logVerbose("(" + set + ")");

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("INSERT INTO ItemSet (item_type, name, id_category, status, need_count, on_list_count, in_case_birth_count , in_case_mat_count, cost_estimation, notes, creation_stamp, updated_stamp, extras, merge_msg ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
      this.bindItemSet(set, statement);
      long insertId = statement.executeInsert();
      set.setId(insertId);
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + set + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  public boolean deleteItemSet(ItemGroup set) {

    // Deletes the set, then the label links of its items, then the items; the link delete finds
    // items through Item.id_set, so it must run before those items are removed. The result
    // reflects only the ItemSet delete, since the two helpers catch their own errors and their
    // results are ignored.
    LOG.logVerbose("(" + set + ")");

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM ItemSet WHERE id=?");
      statement.bindLong(1, set.getId());
      statement.execute();
      statement.close();

      this.deleteLabelOfItemsOfItemSet(set.getId());
      this.deleteItemsOfItemSet(set.getId());

      return true;

    } catch (SQLException e) {
      closeWithError(statement, e);
      return false;
    }
  }

  /**
   * Same as clearCategoryMergeMsgs, applied to every item set with a positive id.
   */
  public boolean clearItemSetMergeMsgs() {
    LOG.logEmptyVerbose();

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("UPDATE ItemSet SET merge_msg=null WHERE id>0");
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);

      if (statement != null) statement.close();
      return false;
    }

  }

  public ItemGroup getItemSet(long idSet, boolean withItems) {
    // Loads one set through the shared projection; when withItems is true and a set was found, its
    // items come from a second query run after the set cursor is closed. Returns null when nothing
    // matches or the set query fails.
    ItemGroup set = null;
    Cursor cursor = null;
    try {
      String sqlQuery = SELECT_ALL_ITEM_SETS_QUERY + " WHERE s.id=?";
      String[] args = new String[] {"" + idSet};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          set = readItemSet(cursor);
        }
        cursor.close();

        if (set != null && withItems) {
          set.setItems(getItemsOfItemSet(set.getId()));
        }
      }
    } catch (SQLException e) {
      LOG.logWarning("()", e);
      if (cursor != null) cursor.close();
    }
    return set;
  }

  public List<ItemGroup> getItemSetsByType(CategoryType categoryType, long idCat) {
    // Delegates with withItem true, so each returned set carries its items.
    return queryItemSetsByType(categoryType, idCat, true);
  }

  public List<ItemGroup> getItemSetsByNeed(ItemStatus setState) {

    // Builds the status filter: ALL_NEED accepts WAIT, URGENT and ON_LIST, any other status
    // matches only itself. The block below ORs in sets owning at least one item in the matching
    // validity_state range, so a set is listed when either its own status or one of its items
    // matches.
    String sqlQuery = SELECT_ALL_ITEM_SETS_QUERY;
    if (setState == ItemStatus.ALL_NEED) {
      sqlQuery += " WHERE status='" + ItemStatus.WAIT.toString() + "' OR status='" +
              ItemStatus.URGENT.toString() + "' OR status='" + ItemStatus.ON_LIST.toString() + "'";
    }
    else {
      sqlQuery += " WHERE status='" + setState.toString() + "'";

    }
    // get also sets with a not needing item
    {
      // Item filter per requested status: ALL_NEED takes states 4 and above, URGENT only 4, WAIT
      // only 5 and ON_LIST only 6; for URGENT the query ends with "OR s.id in (SELECT id_set from
      // Item WHERE validity_state=4)" followed by SETS_ORDER_BY.
      sqlQuery += " OR s.id in (SELECT id_set from Item WHERE";
      if (setState == ItemStatus.ALL_NEED) {
        sqlQuery += " validity_state>=4";
      }
      else if (setState == ItemStatus.URGENT) {
        sqlQuery += " validity_state=4";
      }
      else if (setState == ItemStatus.ON_LIST) {
        sqlQuery += " validity_state=6";
      }
      else if (setState == ItemStatus.WAIT) {
        sqlQuery += " validity_state=5";
      }
      sqlQuery += ")";
    }

    String args = SETS_ORDER_BY;
    sqlQuery += args;
    LOG.logVerbose("query : " + sqlQuery);
    return queryItemSets(sqlQuery, null, true);
  }

  public List<ItemGroup> getItemSetsInCase() {
    // Sets with a positive count in either in_case column, ordered like every set list and each
    // loaded with its items.
    String sqlQuery = SELECT_ALL_ITEM_SETS_QUERY;
    {
      sqlQuery += " WHERE in_case_birth_count>0 OR in_case_mat_count>0";
    }

    String args = SETS_ORDER_BY;
    sqlQuery += args;
    LOG.logVerbose("query : " + sqlQuery);
    return queryItemSets(sqlQuery, null, true);
  }

  public List<ItemGroup> getClotheItemSetsBySize(int minSize, int maxSize) {

    // Loads every clothes set with its items and filters them in Java with
    // ClotheSet.isInSizeInterval rather than in SQL; the getKind check guards the cast to
    // ClotheSet.
    String sqlQuery = SELECT_ALL_ITEM_SETS_QUERY;
    sqlQuery += " WHERE s.item_type='" + CategoryType.CLOTHE.toString() + "'";

    String args = SETS_ORDER_BY;
    sqlQuery += args;

    List<ItemGroup> list = queryItemSets(sqlQuery, null, true);
    List<ItemGroup> result = new ArrayList<>();
    for (ItemGroup is : list) {
      if (is.getKind() == CategoryType.CLOTHE) {
        ClotheSet set = (ClotheSet) is;
        if (set.isInSizeInterval(minSize, maxSize)) {
          result.add(set);
        }
      }
    }

    LOG.logVerbose(minSize + " & max " + maxSize + " return null");
    return result;
  }

  public ItemGroup getClotheItemSetByCategorySize(long idCat, int minSize, int maxSize) {

    // The LIKE on extras is a coarse text prefilter requiring minSize right after a colon
    // somewhere in the text, and isSameRange makes the real decision. For minSize 3 the pattern is
    // '%:3%', which also matches text holding ':30', so without the exact check a set of another
    // range could be returned. The first exact match in query order wins; null when none.
    String sqlQuery = SELECT_ALL_ITEM_SETS_QUERY;
    sqlQuery += " WHERE id_category=" + idCat;
    sqlQuery += " AND s.item_type='" + CategoryType.CLOTHE.toString() + "'";
    sqlQuery += " AND s.extras LIKE '%:" + minSize + "%'";
    LOG.logVerbose("query : " + sqlQuery);

    List<ItemGroup> list = queryItemSets(sqlQuery, null, true);
    for (ItemGroup is : list) {
      if (is.getKind() == CategoryType.CLOTHE) {
        ClotheSet set = (ClotheSet) is;
        if (set.isSameRange(minSize, maxSize)) {
          return set;
        }
      }
    }
    LOG.logVerbose(minSize + " & max " + maxSize + " return null");
    return null;

  }

  private ItemGroup readItemSet(Cursor cursor) {

    // Extras at column 13 is read before the type switch and applied last through setData, after
    // all other setters have run.
    String dataAndroid = cursor.getString(13);

    ItemGroup set = null;

    // Column 1 picks the concrete class: OBJECT builds an ObjectSet and CLOTHE a ClotheSet. The
    // setters below map SELECT_ALL_ITEM_SETS_QUERY positions: 6 on_list_count to rank, 7
    // in_case_birth_count to the done count, 8 in_case_mat_count to the pending count, 9
    // cost_estimation to amount, 10 notes to key, and 16 the category icon to label.
    ItemCategory.CategoryType type = CategoryType.valueOf(cursor.getString(1));

    switch (type) {
      case OBJECT:
        set = new ObjectSet();
        break;
      case CLOTHE:
        set = new ClotheSet();
        break;
      default:
        LOG.logWarning("Error : not supported " + type);
    }

    set.setId(cursor.getLong(0));
    set.setCategoryId(cursor.getLong(3));
    set.setNameCategory(CursorHelper.readString(cursor, 15));
    set.setLabel(CursorHelper.readString(cursor, 16));

    set.setName(CursorHelper.readString(cursor, 2));
    set.setStatus(ItemStatus.valueOf(cursor.getString(4)));
    set.setNeedCount(cursor.getInt(5));
    set.setRank(cursor.getInt(6));
    set.setDoneCount(cursor.getInt(7));
    set.setPendingCount(cursor.getInt(8));
    set.setAmount(cursor.getFloat(9));
    set.setKey(CursorHelper.readString(cursor, 10));
    set.setCreatedAt(cursor.getLong(11));
    set.setUpdatedAt(cursor.getLong(12));

    // merge_msg is added to the set's log through appendLog rather than replacing it.
    set.appendLog(CursorHelper.readString(cursor, 14));

    set.setData(dataAndroid);

    return set;
  }

  private List<ItemGroup> queryItemSets(String sqlQuery, String[] args, boolean withItems) {
    // Shared reader for set queries. With withItems true it runs one extra item query per set
    // after the set cursor is closed, so a list of 20 sets costs 21 queries. An SQLException in
    // the set query returns the sets read so far without their items.
    List<ItemGroup> result = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          ItemGroup set = readItemSet(cursor);
          if (set != null) result.add(set);
        }
        cursor.close();

        if (withItems) {
          for (ItemGroup object : result) {
            List<BabyItem> items = getItemsOfItemSet(object.getId());
            object.setItems(items);
          }
        }
      }
    } catch (SQLException e) {
      LOG.logWarning("()", e);
      if (cursor != null) cursor.close();
    }
    return result;
  }

  public List<ItemGroup> queryItemSetsByType(CategoryType categoryType, long idCat,
                                             boolean withItem) {

    // Assembles optional filters: a non-null type adds a WHERE on s.item_type, and a positive
    // idCat adds id_category, prefixed with WHERE or AND depending on whether the type clause
    // exists. For a null type and idCat 12 the added text is " WHERE id_category=12"; idCat 0 or
    // below means all categories.
    LOG.logVerbose("(idCat:{}, selectClothes:{})", idCat, withItem);

    String querySetsByType = null;
    String typeClause = "";
    if (categoryType != null) {
      typeClause = " WHERE s.item_type='" + categoryType.toString() + "'";
    }

    // category clause
    String catClause = "";
    if (idCat > 0) {
      String str = "id_category=" + idCat;

      if (typeClause.isEmpty()) {
        str = " WHERE " + str;
      }
      else {
        str = " AND " + str;
      }
      catClause += str;
    }

    querySetsByType = SELECT_ALL_ITEM_SETS_QUERY +
            typeClause + catClause + SETS_ORDER_BY;

    LOG.logVerbose("query : " + querySetsByType);
    return queryItemSets(querySetsByType, null, withItem);
  }

  private boolean updateItemSet(ItemGroup set) {
    // Binds all fourteen columns through bindItemSet, then the id as slot 15 for the WHERE.
    LOG.logVerbose("(" + set + ")");

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("UPDATE ItemSet SET item_type=?, name=?, id_category=?, status=?, need_count=?, on_list_count=?, in_case_birth_count=?, in_case_mat_count=?, cost_estimation=?, notes=?, creation_stamp=?, updated_stamp=?, extras=?, merge_msg=? WHERE id=?");
      this.bindItemSet(set, statement);
      statement.bindLong(15, set.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + set + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  public boolean hasItemSetOfType(CategoryType type) {
    // True when at least one set of the given type exists; a query error reads as false.
    boolean ret = false;
    Cursor cursor = null;
    try {

      String sqlQuery = "SELECT 1 FROM ItemSet WHERE item_type=?";
      String[] args = new String[] {type.toString()};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        ret = (cursor.getCount() > 0);
        cursor.close();
        LOG.logVerbose("exist : " + ret);
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  /**
   * checks if a category name exists
   */
  public boolean categoryNameExists(String name, CategoryType type, long id) {

    // LIKE makes the name comparison ignore ASCII case, so "Bath" and "bath" count as the same
    // name, and % or _ inside the name act as wildcards. id<>? skips the row being edited, so
    // renaming a category to its own current name is not reported as taken.
    LOG.logVerbose("(" + name + ")");

    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM Category WHERE name like ? AND item_type like ? AND id<>?";
      String[] args = new String[] {name, type.toString(), "" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
      }
    } catch (SQLException e) {
      LOG.logWarning("error (" + name + ")", e);
      if (cursor != null) cursor.close();
    }
    return false;
  }

  private void bindItemSet(ItemGroup set, SQLiteStatement statement) {
    // Slots follow the column lists of both the INSERT and the UPDATE; they are bound out of
    // order, which is fine because each bind names its slot. The name column gets getLabelKey,
    // status gets whatever refreshStatus returns at bind time, and notes gets getKey, mirroring
    // readItemSet.
    LOG.logInfo("{}", set);

    statement.bindString(1, set.getKind().toString());

    statement.bindLong(3, set.getCategoryId());
    CursorHelper.bindString(statement, 2, set.getLabelKey());
    CursorHelper.bindString(statement, 4, set.refreshStatus().toString());

    statement.bindLong(5, set.getNeedCount());
    statement.bindLong(6, set.getRank());
    statement.bindLong(7, set.getDoneCount());
    statement.bindLong(8, set.getPendingCount());
    statement.bindDouble(9, set.getAmount());
    CursorHelper.bindString(statement, 10, set.getKey());
    statement.bindLong(11, set.getCreatedAt());
    statement.bindLong(12, set.getUpdatedAt());

    CursorHelper.bindString(statement, 14, set.getLog());

    CursorHelper.bindString(statement, 13, set.getRawData());
  }

  private boolean hasItemSet(long idSet) {
    // Existence check used only by saveItemSet; a query error reads as false and leads to an
    // insert attempt.
    boolean ret = false;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM ItemSet WHERE id=?";
      String[] args = new String[] {"" + idSet};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        ret = (cursor.getCount() > 0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error (id=" + idSet + ")", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  public boolean deleteCategoryById(long idCat) {
    // Deletes the category's items first, because that statement finds them through
    // ItemSet.id_category and needs the sets still present; then deletes the sets. The result
    // reflects only the ItemSet delete.
    LOG.logVerbose("(" + idCat + ")");

    this.deleteItemsOfCategory(idCat);

    SQLiteStatement statement = null;
    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM ItemSet WHERE id_category=?");
      statement.bindLong(1, idCat);
      statement.execute();
      statement.close();

      this.deleteLabelOfItemsOfCategory(idCat);

      return true;

    } catch (SQLException e) {
      closeWithError(statement, e);
      return false;
    }
  }

  private boolean deleteOrphanItemSets() {
    // Removes sets whose id_category matches no Category row; it is the first step of
    // cleanOrphans.
    LOG.logEmptyVerbose();

    boolean result = false;

    SQLiteStatement statement = null;
    try {
      statement = getWritableDatabase().compileStatement(OrphanQueries.deleteOrphanItemSetsSql);
      statement.execute();
      statement.close();

      result = true;
    } catch (SQLException e) {
      closeWithError(statement, e);
    }
    return result;
  }

  // ****************************************************************
  // ITEM
  // ****************************************************************

  /**
   * insert/or replace
   */
  public boolean saveItem(BabyItem item) {
    // Upsert keyed on the item id; an item carrying a positive id that has no row goes through
    // insertItem's variant that writes that id explicitly.
    if (hasItem(item.getId())) {
      return updateItem(item);
    }
    else {
      return insertItem(item);
    }
  }

  public boolean deleteItem(long itemId) {

    // Deletes the item row, then its links by id_item directly; the link delete does not go
    // through Item, so running it after the item delete loses nothing. The result reflects the
    // item delete only.
    LOG.logVerbose("(" + itemId + ")");

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM Item WHERE id=?");
      statement.bindLong(1, itemId);
      statement.execute();
      statement.close();

      // also delete the labels of the item
      deleteLabelOfItemsOfItem(itemId);

      return true;

    } catch (SQLException e) {
      closeWithError(statement, e);
      return false;
    }
  }

  public boolean deleteItemsOfCategory(long idCat) {

    // Reaches items through ItemSet.id_category, so it must run while the category's sets still
    // exist, as deleteCategoryById arranges.
    LOG.logVerbose("(" + idCat + ")");

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM Item WHERE id_set in  (SELECT id FROM ItemSet WHERE id_category=?)");
      statement.bindLong(1, idCat);
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      closeWithError(statement, e);
      return false;
    }
  }

  public boolean deleteItemsOfItemSet(long idSet) {

    // Deletes every item whose id_set matches; it does not depend on the set row, which
    // deleteItemSet has already removed by this point.
    LOG.logVerbose("(" + idSet + ")");

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM Item WHERE id_set=?");
      statement.bindLong(1, idSet);
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      closeWithError(statement, e);
      return false;
    }
  }

  private boolean updateItem(BabyItem item) {

    // All twenty columns come from bindItem; slot 21 is the id for the WHERE, bound again here
    // because bindItem binds it only for positive ids.
    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("UPDATE Item SET item_type=?, id_set=?, validity_state=?, name=?, acquisition_method=?, brand=?, who=?, count_value=?, cost=?, color_name=?, image_name=?, notes=?, creation_stamp=?, updated_stamp=?, maternity=?, lent_to=?, lent_to_name=?, gender=?, extras=?, merge_msg=? WHERE id=?");
      this.bindItem(item, statement);
      statement.bindLong(21, item.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + item + ")", e);

      if (statement != null) statement.close();
      return false;
    }

  }

  private void bindItem(BabyItem item, SQLiteStatement statement) {


    // Slots 1 to 20 follow the column order shared by updateItem and both insertItem texts. Slot
    // 16 gets 1 for a lent item and 0 otherwise, the same encoding that getLentCount,
    // getPersonNames and sumCountByAcquisitionAndWho filter on with lent_to=1. Gender and
    // acquisition type go in as their string forms, which readItem parses back with valueOf.
    statement.bindString(1, item.getKind().toString());
    statement.bindLong(2, item.getIdSet());
    statement.bindLong(3, item.getState());

    CursorHelper.bindString(statement, 4, item.getName());
    CursorHelper.bindString(statement, 5, item.getAcquisitionType().toString());
    CursorHelper.bindString(statement, 6, item.getBrand());
    CursorHelper.bindString(statement, 7, item.getWho());
    statement.bindLong(8, item.getCount());
    statement.bindDouble(9, item.getCost());
    CursorHelper.bindString(statement, 10, item.getColor());
    CursorHelper.bindString(statement, 11, item.getImageName());
    CursorHelper.bindString(statement, 12, item.getNotes());
    statement.bindLong(15, item.getMaternity());
    statement.bindLong(16, item.isLent() ? 1 : 0);
    CursorHelper.bindString(statement, 17, item.getLentToName());
    CursorHelper.bindString(statement, 18, item.getGender().toString());
    statement.bindLong(13, item.getCreatedAt());
    statement.bindLong(14, item.getUpdatedAt());

    CursorHelper.bindString(statement, 19, item.getRawData());
    CursorHelper.bindString(statement, 20, item.getLog());

    // Slot 21 is the id column in insertItem's explicit-id text and the WHERE id in updateItem;
    // the generated-id insert text has only 20 placeholders.
    if (item.getId() > 0) {
      // the id is bound only when it is already set
      statement.bindLong(21, item.getId());
    }
  }

  boolean clearItemMergeMsg(BabyItem item) {

    // Clears merge_msg of one item by id; executeInsert only runs the UPDATE and its return value
    // is ignored.
    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("UPDATE Item SET merge_msg=null WHERE id=?");
      statement.bindLong(1, item.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + item + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  boolean clearItemMergeMsgs() {
    // Clears merge_msg on every item with a positive id.
    LOG.logEmptyVerbose();

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("UPDATE Item SET merge_msg=null WHERE id>0");
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  private boolean hasItem(long id) {
    // Existence check used only by saveItem; a query error reads as false and leads to an insert
    // attempt.
    boolean ret = false;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM Item WHERE id=?";
      String[] args = new String[] {"" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        ret = (cursor.getCount() > 0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error (id=" + id + ")", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  public int getTotalCount() {
    // Adds up count_value over all items, so an item with count 3 adds 3 rather than 1; SUM over
    // no rows gives SQL NULL, which is what getInt reads for an empty table.
    int result = 0;
    Cursor cursor = null;
    try {

      String sqlQuery = "SELECT SUM(count_value) from Item";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        cursor.moveToFirst();
        result = cursor.getInt(0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return result;
  }

  public int getNeedCount() {
    // Same sum restricted to validity states 4 and above, the range getLastNeededItems and the
    // ALL_NEED filter also use.
    int result = 0;
    Cursor cursor = null;
    try {

      String sqlQuery = "SELECT SUM(count_value) from Item WHERE validity_state>=4";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        cursor.moveToFirst();
        result = cursor.getInt(0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return result;
  }

  /**
   * insert
   */

  private boolean insertItem(BabyItem item) {

    SQLiteStatement statement = null;

    try {
      // Two statement texts: with a positive id the id column is included and bindItem fills slot
      // 21, so the caller's id is kept; otherwise SQLite generates it. Either way the row id
      // returned by executeInsert is written back as the item id.
      String q = item.getId() > 0
              ? "INSERT INTO Item (item_type, id_set, validity_state, name, acquisition_method, brand, who, count_value, cost, color_name, image_name, notes, creation_stamp, updated_stamp, maternity, lent_to, lent_to_name, gender, extras, merge_msg, id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
              : "INSERT INTO Item (item_type, id_set, validity_state, name, acquisition_method, brand, who, count_value, cost, color_name, image_name, notes, creation_stamp, updated_stamp, maternity, lent_to, lent_to_name, gender, extras, merge_msg) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      statement = getWritableDatabase().compileStatement(q);
      this.bindItem(item, statement);
      long result = statement.executeInsert();
      item.setId(result);
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + item + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  public List<Long> getLabelIdsOfItem(long idItem) {

    LOG.logVerbose("(idItem:" + idItem + ")");
    // Label ids linked to the item in ascending order; the list may hold -1 for an item that
    // setLabelsOfItem saved with no labels.
    List<Long> result = new ArrayList<>();
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT id, id_label, id_item, creation_stamp, updated_stamp from LabelOfItem WHERE id_item=? ORDER BY id_label";
      String[] args = new String[] {"" + idItem};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          long idLabel = cursor.getLong(1);
          result.add(idLabel);
        }
        LOG.logVerbose("found : " + result.size());
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return result;
  }

  public int getItemSetCount() {
    // COUNT always yields exactly one row, even for an empty table, so moveToFirst always finds
    // it.
    int ret = 0;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT COUNT(*) from ItemSet";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        cursor.moveToFirst();
        ret = cursor.getInt(0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  public int getLentCount() {
    // Quantity of lent items, matching the 1 that bindItem writes into lent_to for a lent item.
    int ret = 0;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT SUM(count_value) from Item WHERE lent_to=1";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        cursor.moveToFirst();
        ret = cursor.getInt(0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  public Map<CategoryType, Float> sumCostByType() {
    // Spending per item type: cost times count_value, summed per type, so rows of cost 4.5 with
    // counts 2 and 1 give 13.5. The query has two columns, so forEachValue passes a null type and
    // the item type as key.
    Map<CategoryType, Float> stats = new HashMap<>();
    String selectQuery = "SELECT item_type, SUM(cost*count_value) from Item GROUP BY item_type";
    forEachValue(selectQuery, new FloatMapCollector(this, stats));
    return stats;
  }

  public com.obvilor.baby.model.CategoryStats<Integer> sumCountByValidity() {
    // The raw CategoryStats is filled by the collector. The column order is key, value, type, which
    // is what forEachValue expects.
    com.obvilor.baby.model.CategoryStats listeners = new com.obvilor.baby.model.CategoryStats();
    // Grouped by type and then state, so each row is one validity state within one type; the state
    // number reaches the collector as text in the key.
    String selectQuery = "SELECT validity_state, SUM(count_value), item_type from Item GROUP BY item_type, validity_state";

    forEachValue(selectQuery, new ItemSetValueListener(this, listeners));
    return listeners;
  }

  public com.obvilor.baby.model.CategoryStats<AcquisitionType> sumCountByAcquisition() {
    // Same row shape as sumCountByValidity, grouped by acquisition method within each type.
    com.obvilor.baby.model.CategoryStats listeners = new com.obvilor.baby.model.CategoryStats();
    String selectQuery = "SELECT acquisition_method, SUM(count_value), item_type from Item GROUP BY item_type, acquisition_method";
    forEachValue(selectQuery, new ItemSetTypeListener(this, listeners));
    return listeners;
  }

  public com.obvilor.baby.model.CategoryStats<Gender> sumCountByGender() {
    // Same row shape, grouped by gender within each type.
    com.obvilor.baby.model.CategoryStats listeners = new com.obvilor.baby.model.CategoryStats();
    String selectQuery = "SELECT gender, SUM(count_value), item_type from Item GROUP BY item_type, gender";
    forEachValue(selectQuery, new ValueCollector(this, listeners));
    return listeners;
  }

  public com.obvilor.baby.model.CategoryStats<String> sumCountByColor() {
    // Same row shape, grouped by color name within each type, with rows in ascending order of
    // their total.
    com.obvilor.baby.model.CategoryStats listeners = new com.obvilor.baby.model.CategoryStats();
    String selectQuery = "SELECT color_name, SUM(count_value) as count_total, item_type from Item GROUP BY item_type, color_name ORDER BY count_total";
    forEachValue(selectQuery, new StringValueCollector(this, listeners));
    return listeners;
  }

  public Map<CategoryType, Integer> sumCountByType() {
    // Item quantity per type; two columns again, so the type arrives as the key and the type
    // argument is null.
    Map<CategoryType, Integer> stats = new HashMap<>();
    String selectQuery = "SELECT item_type, SUM(count_value) from Item GROUP BY item_type";
    forEachValue(selectQuery, new RoundedFloatMapCollector(this, stats));
    return stats;
  }

  public com.obvilor.baby.model.CategoryStats<Label> getLabelTotals() {

    // The LEFT JOINs keep every label, including ones with no links, and SUM adds the count_value
    // of linked items: a label linked to items of counts 2 and 5 totals 7. A link to a deleted
    // item joins no Item row and adds nothing.
    com.obvilor.baby.model.CategoryStats<Label> result = new com.obvilor.baby.model.CategoryStats<>();

    String selectQuery = ""
        + "SELECT l.id, l.name, l.icon_name, l.color_name, l.sort, l.creation_stamp, l.updated_stamp, SUM(i.count_value) as totalCount FROM Label l "
        + "LEFT JOIN LabelOfItem link on link.id_label=l.id "
        + "LEFT JOIN Item i on link.id_item=i.id "
        + "GROUP BY l.id ORDER BY l.id";

    LOG.logInfo(selectQuery);

    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(selectQuery, null);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          Label label = new Label(cursor.getLong(0), CursorHelper.readString(cursor, 1),
                  CursorHelper.readString(cursor, 2), CursorHelper.readString(cursor, 3),
                  cursor.getInt(4), cursor.getLong(5), cursor.getLong(6));

          float itemCount = cursor.getFloat(7);
          LOG.logInfo("label:{}, count:{}", label, itemCount);

          // Each label is added with a null first argument, so all label totals share one group
          // instead of being split by item type.
          result.add(null, label, itemCount);
        }

        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();

    }

    LOG.logInfo("wrapper:{}", result);
    return result;
  }

  public void cleanOrphans() {
    // Order matters: sets without a category go first, so the following item pass also drops the
    // items of those sets, and the link pass then drops links to any of those items as well as
    // links whose label is gone.
    deleteOrphanItemSets();
    deleteOrphanItems();
    deleteOrphanLabelOfItems();
  }

  private boolean deleteOrphanItems() {
    // Removes items whose id_set matches no ItemSet row; it is the second step of cleanOrphans.
    LOG.logEmptyVerbose();

    boolean result = false;

    SQLiteStatement statement = null;
    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM Item WHERE id_set not in  (SELECT id FROM ItemSet)");
      statement.execute();
      statement.close();

      result = true;
    } catch (SQLException e) {
      closeWithError(statement, e);
    }
    return result;
  }

  List<String> getItemImageNames() {
    // Collects the image names of all items, keeping only those StringUtils.isNotBlank accepts;
    // the same name appears once per item using it.
    List<String> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT i.image_name, i.name FROM Item i WHERE i.image_name IS NOT NULL";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          String imageName = cursor.getString(0);
          cursor.getString(1);
          if (StringUtils.isNotBlank(imageName)) {
            list.add(imageName);
          }
        }
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("()", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  // ****************************************************************
  // LABEL
  // ****************************************************************

  @NonNull
  public List<Label> getLabels() {

    // Every label ordered by id; ids are unique, so the name term never changes the order. Never
    // null: a query error returns what was read so far.
    List<Label> list = new ArrayList<Label>();
    Cursor cursor = null;
    try {

      String sqlQuery = "SELECT id, name, icon_name, color_name, sort, creation_stamp, updated_stamp from Label ORDER BY id, name COLLATE NOCASE";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {

        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          list.add(readLabel(cursor));
        }

        cursor.close();

        LOG.logVerbose("found : " + list.size());
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  @Nullable
  public Label getLabel(long idLabel) {

    // Loads one label by id, or null when no row matches or the query fails.
    Label label = null;
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery("SELECT id, name, icon_name, color_name, sort, creation_stamp, updated_stamp from Label WHERE id=?", new String[] {"" + idLabel});
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          label = readLabel(cursor);
        }
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return label;
  }

  /**
   * insert/or replace
   */
  public boolean saveLabel(Label label) {

    // Upsert keyed on the label id, like saveCategory.
    LOG.logVerbose("(" + label + ")");

    if (hasLabel(label.getId())) {
      return updateLabel(label);
    }
    else {
      return insertLabel(label);
    }
  }

  public boolean deleteLabel(@Nullable Label label) {

    // A null label is a no-op returning false; otherwise the label row is deleted, then every link
    // to it, and true reflects the label delete only.
    boolean result = false;

    if (label != null) {
      LOG.logVerbose("(" + label.describe() + ")");

      SQLiteStatement statement = null;

      try {
        statement = getWritableDatabase().compileStatement("DELETE FROM Label WHERE id=?");
        statement.bindLong(1, label.getId());
        statement.execute();
        statement.close();
        result = true;

        this.deleteLabelOfItemsOfLabel(label.getId());

      } catch (SQLException e) {
        closeWithError(statement, e);
      }
    }

    return result;
  }

  private boolean updateLabel(Label label) {

    // Binds the six data columns through bindLabel, then the id as slot 7.
    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("UPDATE Label SET name=?, icon_name=?, color_name=?, sort=?, creation_stamp=?, updated_stamp=? WHERE id=?");
      bindLabel(label, statement);
      statement.bindLong(7, label.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + label + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  private boolean hasLabel(long id) {
    // Existence check used only by saveLabel; errors read as false.
    boolean ret = false;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM Label WHERE id=?";
      String[] args = new String[] {"" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        ret = (cursor.getCount() > 0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error (id=" + id + ")", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  /**
   * insert
   */

  private boolean insertLabel(Label label) {

    // Omits the id so SQLite generates it, then stores it on the label.
    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("INSERT INTO Label (name, icon_name, color_name, sort, creation_stamp, updated_stamp) VALUES (?, ?, ?, ?, ?, ?)");
      bindLabel(label, statement);
      long insertId = statement.executeInsert();
      label.setId(insertId);
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + label + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  @NonNull
  private Label readLabel(Cursor cursor) {
    // Positions shared by getLabels and getLabel; getLabelTotals builds its labels from the same
    // first seven columns itself.
    Label object = new Label(cursor.getLong(0), CursorHelper.readString(cursor, 1),
            CursorHelper.readString(cursor, 2), CursorHelper.readString(cursor, 3), cursor.getInt(4),
            cursor.getLong(5), cursor.getLong(6));
    LOG.logVerbose("Label :" + object);
    return object;
  }

  /**
   * checks if a label name exists
   */
  public boolean labelNameExists(String name, long id) {

    // Same LIKE rules as categoryNameExists, checked across all labels without any type filter.
    LOG.logVerbose("(" + name + ")");

    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM Label WHERE name like ? AND id<>?";
      String[] args = new String[] {name, "" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
      }
    } catch (SQLException e) {
      LOG.logWarning("error (" + name + ")", e);
      if (cursor != null) cursor.close();
    }
    return false;
  }

  private void bindLabel(Label label, SQLiteStatement statement) {

    // Slot order shared by the INSERT and UPDATE texts; the id is not part of it, updateLabel adds
    // it as slot 7.
    CursorHelper.bindString(statement, 1, label.getName());
    CursorHelper.bindString(statement, 2, label.getIconName());
    CursorHelper.bindString(statement, 3, label.getColorName());
    statement.bindLong(4, label.getSortOrder());
    statement.bindLong(5, label.getCreatedAt());
    statement.bindLong(6, label.getUpdatedAt());
  }

  // ****************************************************************
  // LABEL Of Items
  // ****************************************************************

  public List<LabelItemPair> getAllLabelItemPairs() {

    // Every link, ordered by label id and then item id, with all five columns kept, including the
    // link's own id.
    LOG.logEmptyVerbose();
    List<LabelItemPair> list = new ArrayList<LabelItemPair>();
    Cursor cursor = null;
    try {

      String sqlQuery = "SELECT id, id_label, id_item, creation_stamp, updated_stamp from LabelOfItem ORDER BY id_label, id_item";
      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {

        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          LabelItemPair item = new LabelItemPair(cursor.getLong(0), cursor.getLong(1),
                  cursor.getLong(2), cursor.getLong(3), cursor.getLong(4));
          list.add(item);
        }

        LOG.logVerbose("found : " + list.size());
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  public boolean saveLabelOfItem(LabelItemPair pair) {
    // Upsert keyed on the link row's own id, not on the label and item pair, so saving a pair with
    // an id that has no row always inserts, even when the same label and item are already linked.
    LOG.logVerbose("(" + pair + ")");
    if (labelOfItemExists(pair)) {
      return updateLabelOfItem(pair);
    }
    else {
      return insertLabelOfItem(pair);
    }
  }

  boolean deleteOrphanLabelOfItems() {
    LOG.logEmptyVerbose();

    // Two independent statements, each in its own try, so a failure of the first still lets the
    // second run; the result is false if either failed. The first removes links whose label is
    // gone, which also covers the -1 links written by setLabelsOfItem unless a Label row with id
    // -1 exists; the second removes links to missing items.
    boolean result = true;

    SQLiteStatement statement = null;
    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem WHERE id_label not in  (SELECT id FROM Label)");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      LOG.logWarning("", e);
      closeWithError(statement, e);
      result = false;
    }

    SQLiteStatement statement2 = null;
    try {
      statement2 = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem WHERE id_item not in  (SELECT id FROM Item)");
      statement2.execute();
      statement2.close();


    } catch (SQLException e) {
      LOG.logWarning("", e);
      closeWithError(statement2, e);
      result = false;
    }

    return result;
  }

  boolean deleteLabelOfItemsOfItem(long idItem) {

    // Deletes by id_item directly; it is the first step of setLabelsOfItem and follows the item
    // delete in deleteItem.
    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem WHERE id_item=?");
      statement.bindLong(1, idItem);
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);
      closeWithError(statement, e);
      return false;
    }
  }

  boolean deleteLabelOfItemsOfCategory(long idCat) {
    // Finds links through Item and ItemSet by category, so it reaches only links whose item and
    // set rows are still present when it runs.
    LOG.logVerbose("({})", idCat);

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem WHERE id_item in  (SELECT id FROM Item WHERE id_set in (SELECT id FROM ItemSet WHERE id_category=?))");
      statement.bindLong(1, idCat);
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);
      closeWithError(statement, e);
      return false;
    }
  }

  boolean deleteLabelOfItemsOfItemSet(long idSet) {
    // Finds links through Item.id_set, so it must run before the set's items are deleted, as
    // deleteItemSet does.
    LOG.logVerbose("({})", idSet);

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem WHERE id_item in  (SELECT id FROM Item WHERE id_set=?)");
      statement.bindLong(1, idSet);
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);
      closeWithError(statement, e);
      return false;
    }
  }

  boolean deleteLabelOfItemsOfLabel(long idLabel) {
    // Deletes every link to the label; deleteLabel calls it after removing the label row.
    LOG.logVerbose("({})", idLabel);

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem WHERE id_label=?");
      statement.bindLong(1, idLabel);
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("", e);
      closeWithError(statement, e);
      return false;
    }
  }

  /**
   * set all labels of the item : we delete current labels and add the new labels
   *
   * @param idItem         the item id
   * @param labelIds       new label ids
   * @param timeMillisNeed creation and update stamp of the new links
   */
  public boolean setLabelsOfItem(long idItem, @NonNull List<Long> labelIds, long timeMillisNeed) {

    // delete previous labels
    boolean ok = deleteLabelOfItemsOfItem(idItem);

    // add new labels
    if (labelIds.isEmpty()) {
      // no label specified : we add the label id -1
      LabelItemPair labelItemPair =
              new LabelItemPair(0, -1L, idItem, timeMillisNeed,
                      timeMillisNeed);
      // In this branch ok becomes the insert result alone, so the return value no longer depends
      // on the delete above.
      ok = insertLabelOfItem(labelItemPair);
    }
    else {
      // Each label gets its own link with the same stamps, and any failed insert makes the result
      // false; labelIds [1, 3] leave the item with exactly two links, while a repeated id gives
      // repeated links.
      for (Long idLabel : labelIds) {

        LabelItemPair labelItemPair = new LabelItemPair(0, idLabel, idItem, timeMillisNeed,
                timeMillisNeed);
        if (!insertLabelOfItem(labelItemPair)) {
          ok = false;
        }
      }
    }

    return ok;
  }

  private boolean updateLabelOfItem(LabelItemPair pair) {

    // Rewrites label, item and both stamps of the link found by its own id, bound as slot 5.
    LOG.logInfo("{}", pair);

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("UPDATE LabelOfItem SET id_label=?, id_item=?, creation_stamp=?, updated_stamp=? WHERE id=?");
      bindLabelOfItem(pair, statement);
      statement.bindLong(5, pair.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + pair + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  private boolean labelOfItemExists(LabelItemPair pair) {

    // Looks the link up by its own id only, so two pairs with the same label and item but
    // different ids are treated as different rows.
    LOG.logVerbose("({})", pair);
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM LabelOfItem WHERE id=?";
      String[] args = new String[] {"" + pair.getId()};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
      }
    } catch (SQLException e) {
      LOG.logWarning("error ({})", pair, e);
      if (cursor != null) cursor.close();
    }
    return false;
  }

  /**
   * insert
   */

  private boolean insertLabelOfItem(LabelItemPair pair) {
    // The generated id is not copied back onto the pair, unlike the other insert helpers; callers
    // that need it must read the links again.
    LOG.logVerbose("({})", pair);

    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("INSERT INTO LabelOfItem (id_label, id_item, creation_stamp, updated_stamp) VALUES (?, ?, ?, ?)");
      bindLabelOfItem(pair, statement);
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("error ({}", pair, e);

      if (statement != null) statement.close();
      return false;
    }
  }

  private void bindLabelOfItem(LabelItemPair pair, SQLiteStatement statement) {

    // the id is not bound: the primary key is auto-incrementing
    statement.bindLong(1, pair.labelId);
    statement.bindLong(2, pair.itemId);
    statement.bindLong(3, pair.getCreatedAt());
    statement.bindLong(4, pair.getUpdatedAt());
  }

  // ****************************************************************
  //  SIZE
  // ****************************************************************

  public List<ClotheSize> getClotheSizes() {
    // All size ranges sorted by lower bound, then upper bound; the empty args array behaves like
    // passing no arguments.
    List<ClotheSize> list = new ArrayList<ClotheSize>();
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT id, min_size, max_size, creation_stamp, updated_stamp from ClotheSize ORDER BY min_size, max_size";
      String[] args = new String[] {};

      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          ClotheSize cs = readClotheSize(cursor);
          if (cs != null) list.add(cs);
        }
        LOG.logVerbose("found : " + list.size());
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  public ClotheSize getClotheSize(long id) {
    ClotheSize object = null;
    Cursor cursor = null;
    try {
      // Loads one range by id through ClotheSizeQuery, or null when none matches or the query
      // fails.
      String sqlQuery = ClotheSizeQuery.byIdQuery;
      String[] args = new String[] {"" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          object = readClotheSize(cursor);
        }
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return object;
  }

  private ClotheSize readClotheSize(Cursor cursor) {
    // Positions follow both size SELECTs: id, min, max, then the two stamps.
    ClotheSize object = new ClotheSize(cursor.getLong(0),
            cursor.getInt(1), cursor.getInt(2), cursor.getLong(3), cursor.getLong(4));
    return object;
  }

  /**
   * insert/or replace
   */
  public boolean saveClotheSize(ClotheSize object) {

    // Upsert keyed on the range id, like the other save methods.
    if (hasClotheSize(object.getId())) {
      return updateClotheSize(object);
    }
    else {
      return insertClotheSize(object);
    }
  }

  /**
   * check if this range exists
   */
  public boolean clotheSizeExists(int min, int max, long id) {
    // Exact match on both bounds, excluding the row with the given id. With a row (3, 6) of id 2,
    // clotheSizeExists(3, 6, 2) is false because that row is the one being edited, while
    // clotheSizeExists(3, 6, 0) is true.
    LOG.logVerbose("(" + min + ", " + max + ")");

    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM ClotheSize WHERE min_size=? AND max_size=? AND id<>?";
      String[] args = new String[] {"" + min, "" + max, "" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
      }
    } catch (SQLException e) {
      LOG.logWarning("error (" + min + ", " + max + ")", e);
      if (cursor != null) cursor.close();
    }
    return false;
  }

  private boolean updateClotheSize(ClotheSize object) {

    // Binds min, max and the two stamps, then the id as slot 5.
    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("UPDATE ClotheSize SET min_size=?, max_size=?, creation_stamp=?, updated_stamp=? WHERE id=?");
      bindClotheSize(object, statement);
      statement.bindLong(5, object.getId());
      statement.executeInsert();
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + object + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  private boolean hasClotheSize(long id) {
    boolean ret = false;
    Cursor cursor = null;
    try {
      String sqlQuery = "SELECT 1 FROM ClotheSize WHERE id=?";
      String[] args = new String[] {"" + id};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        ret = (cursor.getCount() > 0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error (id=" + id + ")", e);
      if (cursor != null) cursor.close();
    }
    return ret;
  }

  /**
   * insert
   */

  private boolean insertClotheSize(ClotheSize object) {

    // Omits the id so SQLite generates it, then stores it on the object.
    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("INSERT INTO ClotheSize (min_size, max_size, creation_stamp, updated_stamp) VALUES (?, ?, ?, ?)");
      bindClotheSize(object, statement);
      long insertId = statement.executeInsert();
      object.setId(insertId);
      statement.close();

      return true;

    } catch (SQLException e) {
      LOG.logWarning("(" + object + ")", e);

      if (statement != null) statement.close();
      return false;
    }
  }

  private void bindClotheSize(ClotheSize object, SQLiteStatement statement) {

    // Slot order shared by the INSERT and UPDATE texts; the id is not part of it.
    statement.bindLong(1, object.getMinSize());
    statement.bindLong(2, object.getMaxSize());
    statement.bindLong(3, object.getCreatedAt());
    statement.bindLong(4, object.getUpdatedAt());
  }

  public boolean deleteClotheSize(ClotheSize object) {
    // Deletes only the ClotheSize row; no other table is touched.
    LOG.logVerbose("(" + object + ")");

    SQLiteStatement statement = null;

    try {
      statement = getWritableDatabase().compileStatement("DELETE FROM ClotheSize WHERE id=?");
      statement.bindLong(1, object.getId());
      statement.execute();
      statement.close();

      return true;

    } catch (SQLException e) {
      closeWithError(statement, e);
      return false;
    }
  }

  // ****************************************************************
  //  ITEM
  // ****************************************************************

  List<BabyItem> getLastAddedItems(CategoryType categoryType, int limit) {

    // Newest items with validity state 3 or lower, at most limit rows; with a type, the filter
    // uses the category's item_type from the join, so items whose set has no category row drop
    // out. The limit is passed as a bound string argument.
    LOG.logVerbose("(selectLastAddedItems of type : " + categoryType + ")");

    String sqlQuery = SELECT_ALL_ITEMS_QUERY;
    String[] args;
    if (categoryType != null) {
      sqlQuery += " WHERE cat.item_type like ? AND i.validity_state<=3";
      sqlQuery += " ORDER BY i.creation_stamp DESC limit ?";
      args = new String[] {categoryType.toString(), "" + limit};
    }
    else {
      sqlQuery += " WHERE i.validity_state<=3";
      sqlQuery += " ORDER BY i.creation_stamp DESC limit ?";
      args = new String[] {"" + limit};
    }

    LOG.logVerbose("query : " + sqlQuery);
    return queryItems(sqlQuery, args);
  }

  List<BabyItem> getLastNeededItems(CategoryType categoryType, int limit) {

    // Mirror of getLastAddedItems for states 4 and above, newest first, with the same type filter
    // through the joined category.
    LOG.logVerbose("(selectLastNeededItems of " + categoryType + ")");

    String sqlQuery = SELECT_ALL_ITEMS_QUERY;
    String[] args;
    if (categoryType != null) {
      sqlQuery += " WHERE cat.item_type like ?";
      sqlQuery += " AND validity_state>=4";
      sqlQuery += " ORDER BY i.creation_stamp DESC limit ?";
      args = new String[] {categoryType.toString(), "" + limit};
    }
    else {
      sqlQuery += " WHERE validity_state>=4";
      sqlQuery += " ORDER BY i.creation_stamp DESC limit ?";
      args = new String[] {"" + limit};
    }

    LOG.logVerbose("query : " + sqlQuery);
    return queryItems(sqlQuery, args);
  }

  public List<BabyItem> getItemsByCategoryAndSize(CategoryType categoryType, long idCat,
                                                  int sizeClause) {
    LOG.logVerbose("(sizeClause :" + sizeClause + ")");

    // Filters are built like queryItemSetsByType's, but the type is compared on i.item_type. The
    // size filter casts every row to ClotheItem, so a sizeClause of 0 or more requires the rows to
    // be clothes, for instance categoryType CLOTHE.
    String typeClause = "";
    if (categoryType != null) {
      typeClause = String.format(" WHERE i.item_type='%s'", categoryType.toString());
    }

    // category clause
    String catClause = "";
    if (idCat > 0) {
      String str = "id_category=" + idCat;

      if (typeClause.isEmpty()) {
        str = " WHERE " + str;
      }
      else {
        str = " AND " + str;
      }
      catClause += str;
    }

    String sqlQuery = SELECT_ALL_ITEMS_QUERY +
            typeClause + catClause +
            ITEMS_ORDER_BY_CAT_NAME;

    LOG.logVerbose("query : " + sqlQuery);

    List<BabyItem> list = queryItems(sqlQuery, null);

    // A sizeClause of -1 or below returns the query result unfiltered.
    if (sizeClause <= -1) {
      return list;
    }

    // keep only the clothes of the requested size
    List<BabyItem> result = new ArrayList<>();
    for (BabyItem item : list) {
      // Keeps only the items whose hasSize accepts the requested size.
      if (((ClotheItem) item).hasSize(sizeClause)) {
        result.add(item);
      }
    }
    return result;
  }

  /**
   * An item matches any of the states. An empty list leaves a bare "WHERE", and the type condition
   * then starts without AND.
   */
  List<BabyItem> getItemsByValidityStates(CategoryType categoryType,
                                          List<Integer> validityStates) {
    LOG.logVerbose("(selectItemsByValidityState of " + categoryType + ")");

    // For states [4, 6] with CLOTHE the text becomes " WHERE ( i.validity_state=4 OR
    // i.validity_state=6) AND cat.item_type like ?" with the type as the only argument.
    String sqlQuery = SELECT_ALL_ITEMS_QUERY + " WHERE";

    boolean first = true;
    for (Integer code : validityStates) {
      sqlQuery += first ? " (" : " OR";
      sqlQuery += " i.validity_state=" + code;
      first = false;
    }
    if (!first) sqlQuery += ")";

    String[] args = null;
    if (categoryType != null) {
      if (!first) sqlQuery += " AND";
      sqlQuery += " cat.item_type like ?";
      args = new String[] {categoryType.toString()};
    }

    LOG.logVerbose("query : " + sqlQuery);

    List<BabyItem> list = queryItems(sqlQuery, args);
    return list;
  }

  List<BabyItem> searchItems(String search) {
    LOG.logVerbose("(search '" + search + "')");

    // Wraps the text in % so it matches anywhere; the same pattern is bound six times for name,
    // notes, brand, who, set name and category name, and LIKE ignores ASCII case. An empty search
    // gives '%%', which matches every row having a non-null value in any of those columns.
    String pattern = "%" + search + "%";
    String sqlQuery = SELECT_ALL_ITEMS_QUERY +
            " WHERE i.name like ?" +
            " OR i.notes like ?" +
            " OR i.brand like ?" +
            " OR i.who like ?" +
            " OR s.name like ?" +
            " OR cat.name like ?";
    LOG.logInfo("query:{}", sqlQuery);
    return queryItems(sqlQuery, new String[] {pattern, pattern, pattern, pattern, pattern, pattern});
  }

  public List<BabyItem> getItemsOfItemSet(long idSet) {
    LOG.logVerbose("(" + idSet + ")");
    // Items of one set in creation order, with the set and category names joined in.
    String sqlQuery = SELECT_ALL_ITEMS_QUERY + " WHERE id_set=" + idSet +
            " ORDER BY i.creation_stamp COLLATE NOCASE";
    return queryItems(sqlQuery, (String[]) null);
  }

  List<BabyItem> getItemsByType(CategoryType categoryType) {
    // Items of one type ordered by name; the type is compared on i.item_type, so items whose set
    // has no category still count.
    String sqlQuery = SELECT_ALL_ITEMS_QUERY + " WHERE i.item_type='" + categoryType.toString() + "'" +
            ITEMS_ORDER_BY_NAME;
    return queryItems(sqlQuery, (String[]) null);
  }

  List<BabyItem> getItemsOfLabel(Label label) {
    // Adds a join on LabelOfItem after the shared joins; the WHERE on link.id_label drops items
    // without a matching link, and an item linked twice to the same label comes back twice.
    String sqlQuery = SELECT_ALL_ITEMS_QUERY +
            " LEFT JOIN LabelOfItem link on link.id_item=i.id " +
            " WHERE link.id_label=?";
    return queryItems(sqlQuery, new String[] {"" + label.getId()});
  }

  List<BabyItem> getItemsByAcquisition(LoanListFragment.ListType type, String who) {
    // Except for LENT_TO, the list type's string form is compared with acquisition_method, so it
    // has to equal a stored AcquisitionType string; LENT_TO instead matches lent_to_name.
    // String.valueOf turns a null who into the text "null".
    String sqlQuery = SELECT_ALL_ITEMS_QUERY;
    String[] args;
    if (type != LoanListFragment.ListType.LENT_TO) {
      sqlQuery += " WHERE acquisition_method=? AND who=?";
      args = new String[] {type.toString(), String.valueOf(who)};
    }
    else {
      sqlQuery += " WHERE lent_to_name=?";
      args = new String[] {String.valueOf(who)};
    }

    return queryItems(sqlQuery, args);
  }

  public List<String> getPersonNames(LoanListFragment.ListType listType) {
    LOG.logEmptyVerbose();

    // Distinct non-blank names, sorted case-insensitively: the people items were acquired from
    // with the given method, or for LENT_TO the people items were lent to.
    List<String> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      String sqlQuery = null;
      if (listType != LoanListFragment.ListType.LENT_TO) {
        sqlQuery = "SELECT DISTINCT who from Item WHERE acquisition_method='" + listType.toString() + "'" +
                " ORDER BY who COLLATE NOCASE";
      }
      else {
        sqlQuery = "SELECT DISTINCT lent_to_name from Item WHERE lent_to=1" +
                " ORDER BY lent_to_name COLLATE NOCASE";

      }

      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          String s = CursorHelper.readString(cursor, 0);
          if (StringUtils.isNotBlank(s)) {
            list.add(s);
          }
        }

        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  public int sumCountByAcquisitionAndWho(String who, LoanListFragment.ListType listType) {
    // Quantity for one person, with the same filters as getItemsByAcquisition except that LENT_TO
    // also requires lent_to=1.
    int result = 0;
    Cursor cursor = null;
    try {

      String sqlQuery = null;
      String[] args = null;
      if (listType != LoanListFragment.ListType.LENT_TO) {
        sqlQuery = "SELECT SUM(count_value) from Item WHERE acquisition_method=? AND who=?";
        args = new String[] {listType.toString(), who};
      }
      else {
        sqlQuery = "SELECT SUM(count_value) from Item WHERE lent_to=1 AND lent_to_name=?";
        args = new String[] {who};
      }

      LOG.logVerbose("query : " + sqlQuery);

      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        cursor.moveToFirst();
        result = cursor.getInt(0);
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return result;
  }

  boolean hasItemWithImage(String image) {
    // An empty or null name returns false before any query. The name is matched with LIKE, so the
    // comparison ignores ASCII case and % or _ inside it match other characters; the loop only
    // logs the matching item names.
    LOG.logVerbose("(" + image + ")");

    if (TextUtils.isEmpty(image)) return false;

    Cursor cursor = null;
    int count = 0;
    try {

      String sqlQuery = "SELECT i.name FROM Item i WHERE i.image_name like ?";

      String[] args = new String[] {image};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          String name = cursor.getString(0);
          LOG.logVerbose("found for image {} : {}", image, name);
        }

        cursor.close();
        LOG.logInfo(" return {}", count > 0);
      }

    } catch (SQLException e) {
      LOG.logWarning("error (" + image + ")", e);
      if (cursor != null) cursor.close();
    }
    return count > 0;
  }

  private List<BabyItem> queryItems(String sqlQuery, String[] args) {

    // Shared reader for item queries: each row goes through readItem, and an SQLException ends
    // reading and returns the items built so far. Other exceptions, such as from Enum.valueOf in
    // readItem, are not caught here.
    System.currentTimeMillis();

    List<BabyItem> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          BabyItem item = readItem(cursor);
          if (item != null) list.add(item);
        }
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
    return list;
  }

  BabyItem getItem(long itemId) {

    // Uses its own 21-column projection without joins, so readItem skips the name columns and the
    // returned item has no set or category names; ids are unique, so at most one row is read, and
    // null means not found.
    LOG.logVerbose("({})", itemId);
    BabyItem item = null;
    Cursor cursor = null;

    try {
      String sqlQuery = "SELECT i.id, i.item_type, i.id_set, i.validity_state, i.name, acquisition_method, brand, who, count_value, cost, color_name, i.image_name, i.notes, i.creation_stamp, i.updated_stamp, i.maternity, i.lent_to, i.lent_to_name, i.gender, i.extras, i.merge_msg FROM Item i WHERE id=?";

      String[] args = new String[] {"" + itemId};
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          item = readItem(cursor);
        }
        cursor.close();

        if (item == null) {
          LOG.logTrace("item not found!");
        }
      }
    } catch (SQLException e) {
      LOG.logVerbose("()", e);
      if (cursor != null) cursor.close();
    }
    return item;
  }

  private BabyItem readItem(Cursor cursor) {

    // Positions follow SELECT_ALL_ITEMS_QUERY and getItem's SELECT, which share indexes 0 to 20;
    // extras at 19 is applied last through setData.
    String dataAndroid = cursor.getString(19);

    BabyItem item = null;

    // Column 1 picks the class; ObjectItem and ClotheItem both receive id_set from column 2 in
    // their constructor.
    CategoryType type = CategoryType.valueOf(cursor.getString(1));

    switch (type) {
      case OBJECT:
        item = new ObjectItem(cursor.getLong(2));
        break;
      case CLOTHE:
        item = new ClotheItem(cursor.getLong(2));
        break;
      default:
        LOG.logWarning("Error : not supported " + type);
    }

    item.setId(cursor.getLong(0));

    item.setName(CursorHelper.readString(cursor, 4));
    item.setBrand(CursorHelper.readString(cursor, 6));

    // The stored integer state at column 3 is converted back through BabyItem.codeForStatus, and
    // maternity at column 15 further down through codeForKind.
    item.setState(BabyItem.codeForStatus(cursor.getInt(3)));

    // acquisition_method must be the exact name of an AcquisitionType constant; Enum.valueOf
    // throws for any other text and for null.
    item.setAcquisitionType(AcquisitionType.valueOf(CursorHelper.readString(cursor, 5)));
    item.setWho(CursorHelper.readString(cursor, 7));
    item.setCount(cursor.getInt(8));
    item.setCost(cursor.getFloat(9));
    item.setColor(CursorHelper.readString(cursor, 10));
    item.setImageName(CursorHelper.readString(cursor, 11));

    item.setNotes(CursorHelper.readString(cursor, 12));

    item.setCreatedAt(cursor.getLong(13));
    item.setUpdatedAt(cursor.getLong(14));

    item.setMaternity(BabyItem.codeForKind(cursor.getInt(15)));

    item.setLent(cursor.getLong(16) == 1);
    item.setLentToName(CursorHelper.readString(cursor, 17));

    String genderName = CursorHelper.readString(cursor, 18);
    // A null gender column reads as Gender.ALL; any other value must be a Gender constant name.
    item.setGender((genderName == null) ? Gender.ALL : Gender.valueOf(genderName));

    item.appendLog(CursorHelper.readString(cursor, 20));

    item.setData(dataAndroid);

    {
      // category and set columns are only there when the query joins them
      if (cursor.getColumnCount() > 21) {

        // Any exception while reading the joined names is reported to Crashlytics and logged, and
        // the item is still returned without them.
        try {
          item.setNames(CursorHelper.readString(cursor, 21),
                  CursorHelper.readString(cursor, 22),
                  CursorHelper.readString(cursor, 23),
                  cursor.getString(24));
        } catch (Exception e) {
          Crashlytics.logException(e);
          LOG.logVerbose("createItemFromCursor error :" + e);
        }
      }
    }

    return item;
  }

  // ****************************************************************
  // UTILS
  // ****************************************************************

  void clearAllTables() {
    // Empties all six tables one statement at a time; each delete has its own try, so one failure
    // does not stop the rest, and since every delete is unconditional their order does not matter.
    SQLiteStatement statement = null;

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM Category");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      closeWithError(statement, e);
    }

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM ItemSet");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      closeWithError(statement, e);
    }

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM Item");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      closeWithError(statement, e);
    }

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM Label");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      closeWithError(statement, e);
    }

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM LabelOfItem");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      closeWithError(statement, e);
    }

    try {

      statement = getWritableDatabase().compileStatement("DELETE FROM ClotheSize");
      statement.execute();
      statement.close();

    } catch (SQLException e) {
      closeWithError(statement, e);
    }

  }

  /**
   * For each row, passes column 2 as the type when the query has more than two columns, column 0
   * as the key and column 1 as a Float; two-column queries get a null type, and numeric keys
   * arrive in text form. An SQLException stops the walk after the rows already delivered.
   */
  private void forEachValue(@NonNull String sqlQuery, @NonNull ValueCallback listener) {

    Cursor cursor = null;
    try {

      cursor = getReadableDatabase().rawQuery(sqlQuery, null);
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);

          String cat = (cursor.getColumnCount() > 2) ? cursor.getString(2) : null;
          String key = cursor.getString(0);
          Float cost = cursor.getFloat(1);
          LOG.logInfo("type : {}, type : {}, value : {}", cat, key, cost);
          listener.onRow(cat, key, cost);
        }
        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }
  }

  public List<DateStats> getDateStats(CategoryType categoryType) {

    // Groups priced items of one type by calendar month of creation: creation_stamp is in
    // milliseconds and divided by 1000 for 'unixepoch', and '%Y-%m' forms the month key in UTC.
    // Items with cost 0 or less are left out, and column 0 is the creation_stamp of one row of
    // that month. Items of cost 3 with counts 2 and 1 in one month give count 3 and cost 9.
    LOG.logInfo("type:{}", categoryType);
    List<DateStats> wrapper = new ArrayList<>();

    String[] args = new String[] {categoryType.toString()};

    String sqlQuery = "SELECT creation_stamp, SUM(i.count_value) as total_count, SUM(i.cost*i.count_value) as total_cost, strftime('%Y-%m', creation_stamp / 1000, 'unixepoch') as month FROM Item i "
            + " WHERE i.item_type=? AND i.cost>0"
            + " GROUP BY month ORDER BY month";

    LOG.logInfo(sqlQuery);

    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);

      if (cursor != null) {
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          DateStats dateStats = new DateStats(cursor.getLong(0), cursor.getInt(1), cursor.getFloat(2));

          LOG.logInfo("data:{}", dateStats);

          wrapper.add(dateStats);
        }

        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }

    return wrapper;
  }

  List<ClotheCostByAge> getAgeStats(int idCat) {

    // Appends an optional category filter and the grouping to ageStatsSql, whose WHERE is still
    // open: idCat 0 or more keeps that category only, and a negative idCat covers all clothes
    // categories.
    List<ClotheCostByAge> wrapper = new ArrayList<>();

    String sqlQuery = AgeStatsQuery.ageStatsSql;
    String[] args;
    if (idCat >= 0) {
      sqlQuery += " AND cat.id=?";
      args = new String[] {"" + idCat};
    }
    else {
      args = new String[] {};
    }

    sqlQuery += " GROUP BY extramin ORDER BY extramin ASC";

    LOG.logInfo("" + sqlQuery);

    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);

      if (cursor != null) {
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);

          // Column 0 is the extramin text, 1 the total quantity, 2 the spending on priced items
          // and 3 the quantity of those priced items.
          ClotheCostByAge stats = new ClotheCostByAge(cursor.getString(0), cursor.getInt(1));
          stats.setCostAndCount(cursor.getFloat(2), cursor.getInt(3));

          wrapper.add(stats);

          LOG.logInfo("ageStats:{}", stats);
        }

        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }

    return wrapper;
  }

  List<CategoryStats> getCategoryStats(CategoryType categoryType, int idMinSize) {

    LOG.logInfo("type:{}, sizeFilter:{}", categoryType, idMinSize);
    // Per category of the type, totals over its sets and items: totalCount sums all quantities,
    // total_cost sums cost times quantity for priced items only, and the third sum counts only
    // priced quantities. Items of cost 2.5 count 4 and cost 0 count 3 in one category give 7, 10.0
    // and 4. The LEFT JOINs keep categories with no sets or items, whose sums are NULL.
    List<CategoryStats> wrapper = new ArrayList<>();

    String sqlQuery =
            "SELECT cat.id, cat.name, cat.icon_name, SUM(i.count_value) as totalCount, "
                    + "SUM(CASE WHEN i.cost>0 THEN i.cost*i.count_value ELSE 0 END) as total_cost, "
                    + "SUM(CASE WHEN i.cost>0 THEN i.count_value ELSE 0 END), "
                    + " SUBSTR(s.extras, 18, max(instr(substr(s.extras, 19, 4),'}'), instr(substr(s.extras, 19),','))) as extramin"
                    + " from Category cat "
                    + " LEFT JOIN ItemSet s on cat.id=s.id_category"
                    + " LEFT JOIN Item i on s.id=i.id_set"
                    + " WHERE cat.item_type=?";

    String[] args;
    // A value of 0 or more compares the extramin expression with the number as bound text; a
    // negative value disables the size filter.
    if (idMinSize >= 0) {
      sqlQuery += " AND extramin=?";
      args = new String[] {categoryType.toString(), "" + idMinSize};
    }
    else {
      args = new String[] {categoryType.toString()};
    }

    sqlQuery += " GROUP BY cat.id ORDER BY cat.name ASC";

    LOG.logInfo("" + sqlQuery);

    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(sqlQuery, args);

      if (cursor != null) {
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);

          CategoryStats categoryStats = new CategoryStats(cursor.getInt(0), cursor.getString(1),
                  cursor.getString(2), cursor.getInt(3));
          categoryStats.setCostAndCount(cursor.getFloat(4), cursor.getInt(5));
          wrapper.add(categoryStats);

          LOG.logInfo("categoryStats:{}", categoryStats);
        }

        cursor.close();
      }
    } catch (SQLException e) {
      LOG.logWarning("error", e);
      if (cursor != null) cursor.close();
    }

    return wrapper;
  }

  /**
   * Logs the exception text and closes the statement if it was compiled before the failure, so a
   * failed statement still releases its resources.
   */
  private void closeWithError(SQLiteStatement statement, SQLException e) {
    LOG.logWarning("" + e);
    if (statement != null) statement.close();
  }

  /**
   * Row sink for forEachValue: type is column 2 or null, key is column 0 as text and value is
   * column 1 as a Float.
   */
  interface ValueCallback {
    void onRow(String type, String key, Float value);
  }

  /**
   * Holds the statement text run by deleteOrphanItemSets.
   */
  private static final class OrphanQueries {

    public static String deleteOrphanItemSetsSql =
            "DELETE FROM ItemSet WHERE id_category not in (SELECT id from Category)";

  }

  /**
   * Projection whose column order matches readClotheSize's positions.
   */
  static private final class ClotheSizeQuery {
    static String byIdQuery =
            "SELECT id, min_size, max_size, creation_stamp, updated_stamp from ClotheSize WHERE id=? ";
  }

  /**
   * Result row of getCategoryStats; this nested name shadows the imported model package's
   * CategoryStats, which is why the label and per-type statistics methods spell that one out
   * fully. count holds all quantities, while totalCost and purchaseCount cover priced items only.
   */
  public static class CategoryStats {

    static final Comparator<? super CategoryStats> byName = new ByValueThenNameComparator();
    static final Comparator<? super CategoryStats> byCost = new ByScoreDescComparator();
    public int catId;
    public String catName;
    public String icon;
    public int count = 0;
    public float totalCost = 0;
    public int purchaseCount = 0;

    CategoryStats(int catId, String name, String icon, int count) {
      this.catId = catId;
      this.catName = name;
      this.icon = icon;
      this.count = count;
    }

    /**
     * Set after construction because the priced totals come from later columns of the same row.
     */
    void setCostAndCount(float cost, int count) {
      this.totalCost = cost;
      this.purchaseCount = count;
    }

    /**
     * Sorts the list in place with the byCost comparator.
     */
    public static void sort(List<CategoryStats> list) {
      Collections.sort(list, byCost);
    }

    @Override
    public String toString() {
      return "CategoryStats{" +
              "catId='" + catId +
              ", cat='" + catName + '\'' +
              ", icon='" + icon + '\'' +
              ", count:" + count +
              ", totalCost:" + totalCost +
              "€" +
              ", purchaseCount=" + purchaseCount +
              '}';
    }

  }

  /**
   * Result row of getAgeStats keyed by the extramin text; as a non-static inner class each
   * instance holds a reference to the BabyDatabase that created it, which lets getAgeStats create
   * it with a plain new.
   */
  public class ClotheCostByAge {

    public String sizeExtra;
    public float totalCost;
    public int purchaseCount;
    public int count = 0;

    public ClotheCostByAge(String key, int count) {
      this.sizeExtra = key;
      this.count = count;
    }

    /**
     * Fills the priced totals from columns 2 and 3 of the same row.
     */
    void setCostAndCount(float cost, int count) {
      this.totalCost = cost;
      this.purchaseCount = count;
    }

    @Override
    public String toString() {
      return "ClotheCostByAge{" +
              "sizeExtra='" + sizeExtra + '\'' +
              ", count:" + count +
              ", totalCost:" + totalCost +
              "€" +
              ", purchaseCount=" + purchaseCount +
              '}';
    }

  }

  /**
   * One month of getDateStats: stamp is the milliseconds creation stamp of one item in that month,
   * with total quantity and spending; toString formats the stamp through DateUtils.
   */
  public static class DateStats {

    public long stamp;
    public int count = 0;
    public float cost = 0;

    public DateStats(long stamp, int count, float cost) {
      this.stamp = stamp;
      this.count = count;
      this.cost = cost;
    }

    @Override
    public String toString() {
      return "DateStats{" +
              "stamp=" + DateUtils.formatDate(stamp) +
              ", count=" + count +
              ", cost=" + cost +
              '}';
    }
  }

  /**
   * Base SQL for getAgeStats, ending inside its WHERE so the caller can append AND terms and the
   * GROUP BY. extramin takes s.extras from character 18, with a length equal to the larger of
   * where '}' falls within the four characters from 19 and where ',' falls in the rest from 19; if
   * that ',' is the third character and no '}' is in the window, the length is 3 and characters 18
   * to 20 come back. SQLite accepts the alias in WHERE.
   */
  private static final class AgeStatsQuery {

    static final String ageStatsSql = "SELECT SUBSTR(s.extras, 18, max(instr(substr(s.extras, 19, 4),'}'), instr(substr(s.extras, 19),','))) as extramin,"
            + " SUM(i.count_value) as totalCount, SUM(CASE WHEN i.cost>0 THEN i.cost*i.count_value ELSE 0 END) as total_cost, SUM(CASE WHEN i.cost>0 THEN i.count_value ELSE 0 END)"
            + " from Category cat "
            + " LEFT JOIN ItemSet s on cat.id=s.id_category"
            + " LEFT JOIN Item i on s.id=i.id_set"
            + " WHERE extramin is not null"
            + " AND cat.item_type='" + CategoryType.CLOTHE.toString() + "'";
  }

}

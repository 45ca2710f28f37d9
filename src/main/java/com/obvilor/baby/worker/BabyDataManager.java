/*
 * Singleton front end to the injected BabyDatabase and SharedPreferences. Many public methods
 * stamp the current time, wrap their arguments and this manager in a Runnable, start a new,
 * unpooled Thread for that call and return at once. The tasks read the package-private database
 * field through the owner and report through ResultCallback or BooleanCallback.
 * AcquisitionCountTask, ClotheSizeTask, LentCountTask and ValidityCountTask call the callback
 * directly from run(), so it runs on the worker thread, not the caller's. Because every call gets
 * its own thread, results of separate calls can arrive in any order. A few methods query the
 * database synchronously, and the rest read or write preference keys with fixed defaults.
 */
package com.obvilor.baby.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import app.images.DateUtils;
import app.images.Logger;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.ui.LoanListFragment;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class BabyDataManager
    {
    /**
     * Static and package-private so the task classes in this package can log their "<<<" timing
     * lines through it, pairing with the ">>> called" lines written here.
     */
    static final Logger logger = Logger.create(BabyDataManager.class, false);

    /**
     * Delivers one result per request; tasks such as AcquisitionCountTask hold it as a raw type
     * and skip the call when it is null.
     */
    public interface ResultCallback<T>
        {
            void onResult(T result);
        }

    public interface BooleanCallback
        {
            void onResult(Boolean result);
        }

    /* -------------------------------------------------
     * Dependencies
     * ------------------------------------------------- */

    @Inject
    private SharedPreferences preferences;

    /* -------------------------------------------------
     * Injected
     * ------------------------------------------------- */

    @Inject
    BabyDatabase database;

    /**
     * Synchronous: every query runs on the calling thread, one after another, so the caller waits
     * for all of them. The -1 passed to getItemSetsByType is forwarded as given.
     */
    @NonNull
    public com.obvilor.baby.model.FullModel getFullModel(boolean all)
        {
        com.obvilor.baby.model.FullModel summary = new com.obvilor.baby.model.FullModel();

        summary.clotheCategories = database.getCategoriesByType(com.obvilor.baby.model.ItemCategory.CategoryType.CLOTHE);
        List<com.obvilor.baby.model.ItemGroup> clotheSets = database.getItemSetsByType(com.obvilor.baby.model.ItemCategory.CategoryType.CLOTHE, -1);
        // Clothe sets are sorted by priority before being stored; object sets below are stored in
        // the order the database returns them.
        com.obvilor.baby.model.ItemGroup.sortByPriority(clotheSets);
        summary.clotheSets = clotheSets;
        // With all false the clothes and objects fields are not assigned, so they keep whatever
        // FullModel's constructor gives them; categories, sets, sizes and labels are loaded either
        // way.
        if (all) {
            summary.clothes = database.getItemsByType(com.obvilor.baby.model.ItemCategory.CategoryType.CLOTHE);
            }
        summary.clotheSizes = database.getClotheSizes();

        summary.objectCategories = database.getCategoriesByType(com.obvilor.baby.model.ItemCategory.CategoryType.OBJECT);
        summary.objectSets = database.getItemSetsByType(com.obvilor.baby.model.ItemCategory.CategoryType.OBJECT, -1);
        if (all) {
            summary.objects = database.getItemsByType(com.obvilor.baby.model.ItemCategory.CategoryType.OBJECT);
            }

        summary.labels = database.getLabels();
        summary.labelPairs = database.getAllLabelItemPairs();
        return summary;
        }

    /* ========================================= */
    /* Category methods                          */
    /* ========================================= */

    public void getCategoryStats(com.obvilor.baby.model.ItemCategory.CategoryType type, int status, ResultCallback<List<BabyDatabase.CategoryStats>> callback)
        {
        logger.logDebug(">>> called");
        // The stamp is taken before the thread is created, so the duration a task logs covers
        // thread start-up as well as the query.
        long start =
        System.currentTimeMillis();
        // A new thread per call with no pool or queue; concurrent requests run in parallel and may
        // finish in either order.
        new Thread(new DetailCostByCategoryLoader(this, type, status, start, callback)).start();
        }

    public void getCategories(@NonNull com.obvilor.baby.model.ItemCategory.CategoryType type, ResultCallback<List<com.obvilor.baby.model.ItemCategory>> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemsByTypeLoader(this, type, start, callback)).start();
        }

    public void loadCategory(long id, ResultCallback<com.obvilor.baby.model.ItemCategory> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemByIdLoader(this, id, start, callback)).start();
        }

    public void saveCategory(com.obvilor.baby.model.ItemCategory category, BooleanCallback callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemSaver(this, category, start, callback)).start();
        }

    public void deleteCategory(com.obvilor.baby.model.ItemCategory category, BooleanCallback callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new CategoryDeleter(this, category, start, callback)).start();
        }

    public void loadCategories(com.obvilor.baby.model.ItemCategory.CategoryType type, ResultCallback<Map<com.obvilor.baby.model.ItemCategory, List<com.obvilor.baby.model.ItemGroup>>> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemCountsByTypeLoader(this, type, start, callback)).start();
        }

    /* ========================================= */
    /* ItemSet methods                          */
    /* ========================================= */

    // ==============================
    /// addItemSet
    //
    // ==============================
    public void saveItemSet(com.obvilor.baby.model.ItemGroup group, BooleanCallback callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemSetSaver(this, group, start, callback)).start();
        }

    public void deleteItemSet(com.obvilor.baby.model.ItemGroup group, BooleanCallback callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemSetDeleter(this, group, start, callback)).start();
        }

    /**
     * Unlike its neighbours, this passes no start time, so the task gets no caller stamp to time
     * against.
     */
    public void loadItemGroups(ResultCallback<List<com.obvilor.baby.model.ItemGroup>> callback)
        {
        new Thread(new ItemSetsLoader(this, callback)).start();
        }

    public void loadItemsByCategory(com.obvilor.baby.model.ItemCategory.CategoryType type, long categoryId, ResultCallback<List<com.obvilor.baby.model.ItemGroup>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemsPageByTypeLoader(this, type, categoryId, start, callback)).start();
        }

    /**
     * Overloaded with the age-range loadNeeds below; an ItemStatus argument selects this one.
     */
    public void loadNeeds(com.obvilor.baby.model.ItemStatus status, ResultCallback<List<com.obvilor.baby.model.ItemGroup>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemSetsByStatusLoader(this, status, start, callback)).start();
        }

    public void loadItemSet(long id, ResultCallback<com.obvilor.baby.model.ItemGroup> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemSetLoader(this, id, start, callback)).start();
        }

    public void getItemGroupWithoutItems(long id, ResultCallback<com.obvilor.baby.model.ItemGroup> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemSetWithoutItemsLoader(this, id, start, callback)).start();
        }

    /**
     * fromAge and toAge are forwarded unchanged to the task, with no validation in this method.
     */
    public void loadNeeds(int fromAge, int toAge, ResultCallback<List<com.obvilor.baby.model.ItemGroup>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemsRangeLoader(this, fromAge, toAge, start, callback)).start();
        }

    /* ========================================= */
    /* Item  methods                          */
    /* ========================================= */

    public void loadLastAddedItems(com.obvilor.baby.model.ItemCategory.CategoryType type, int status, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemListLoader(this, type, status, start, callback)).start();
        }

    public void loadItems(com.obvilor.baby.model.ItemCategory.CategoryType type, long categoryId, int status, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemListRangeLoader(this, type, categoryId, status, start, callback)).start();
        }

    public void loadItem(long id, ResultCallback<com.obvilor.baby.model.BabyItem> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemFetcher(this, id, start, callback)).start();
        }

    /**
     * Fire and forget: there is no callback, so the caller cannot learn when the update is done or
     * whether it worked.
     */
    public void updateItem(com.obvilor.baby.model.BabyItem item)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemDeleter(this, item, start)).start();
        }

    public void deleteItem(com.obvilor.baby.model.BabyItem item, BooleanCallback callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemNameExistsChecker(this, item, start, callback)).start();
        }

    public void storeItem(com.obvilor.baby.model.BabyItem item, BooleanCallback callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemExistsChecker(this, item, start, callback)).start();
        }

    /* ========================================= */
    /* ClotheSize methods                         */
    /* ========================================= */

    public void saveClotheSize(com.obvilor.baby.model.ClotheSize clotheSize, BooleanCallback callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ClotheSizeSaver(this, clotheSize, start, callback)).start();
        }

    public void deleteClotheSize(com.obvilor.baby.model.ClotheSize clotheSize, BooleanCallback callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ClotheSizeDeleter(this, clotheSize, start, callback)).start();
        }

    public void getClotheSizes(ResultCallback<List<com.obvilor.baby.model.ClotheSize>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ClotheSizesLoader(this, start, callback)).start();
        }

    /**
     * The stamp is an argument expression, evaluated before the constructor runs, so timing
     * matches the other methods; ClotheSizeTask logs it under getClotheSize.
     */
    public void getClotheSize(long id, ResultCallback<com.obvilor.baby.model.ClotheSize> callback)
        {
        new Thread(new ClotheSizeTask(this, id, System.currentTimeMillis(), callback)).start();
        }

    /* ========================================= */
    /* Specific methods                         */
    /* ========================================= */

    public void getColorStats(ResultCallback<CategoryStats> stat)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new NameListLoader(this, start, stat)).start();
        }

    public void getGenderStats(ResultCallback<CategoryStats> stat)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new PayeeListLoader(this, start, stat)).start();
        }

    public void getAcquisitionStats(ResultCallback<CategoryStats> stat)
        {
        long start =
        System.currentTimeMillis();
        // AcquisitionCountTask stores the callback as a raw ResultCallback and delivers a
        // CategoryStats<AcquisitionType>, so the compiler does not check the element type on this
        // path.
        new Thread(new AcquisitionCountTask(this, start, stat)).start();
        }

    public void loadValidityCount(ResultCallback<CategoryStats> stat)
        {
        long start =
        System.currentTimeMillis();
        // ValidityCountTask likewise holds the callback raw and delivers a CategoryStats<Integer>.
        new Thread(new ValidityCountTask(this, start, stat)).start();
        }

    public void loadLentCount(ResultCallback<Integer> stat)
        {
        long start =
        System.currentTimeMillis();
        // LentCountTask autoboxes its int count, so the Integer delivered is never null.
        new Thread(new LentCountTask(this, start, stat)).start();
        }

    public void loadFullModel(boolean all, ResultCallback<com.obvilor.baby.model.FullModel> result)
        {
        // Runs getFullModel off the main thread.
        new Thread(new ItemSetStatsLoader(this, all, result)).start();
        }

    /**
     * sorting is a long here while getCurrentSorting returns an int; the value is forwarded
     * unchanged.
     */
    public void loadLabelIds(long sorting,
               ResultCallback<List<Long>> result)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new IdListLoader(this, sorting, start, result)).start();
        }

    public void resetData(Context context, BooleanCallback result)
        {
        // No start stamp is taken and nothing is logged for this call.
        new Thread(new DataResetter(this, context, result)).start();
        }

    public void getItemsByName(String name, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemsByNameLoader(this, name, start, callback)).start();
        }

    public void loadItemsForPerson(LoanListFragment.ListType type, String name, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemsByPeopleLoader(this, type, name, start, callback)).start();
        }

    public void loadPeopleTotals(LoanListFragment.ListType type, ResultCallback<LinkedHashMap<String, Integer>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new NameMapLoader(this, type, start, callback)).start();
        }

    public void loadNeededItems(com.obvilor.baby.model.ItemCategory.CategoryType type, int month, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemListByMonthLoader(this, type, month, start, callback)).start();
        }

    public void loadItemsByState(com.obvilor.baby.model.ItemCategory.CategoryType type, List<Integer> ids, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        long start =
        System.currentTimeMillis();
        new Thread(new ItemListFilterLoader(this, type, ids, start, callback)).start();
        }

    public void insertDefaultData(final Context context, final boolean withCategories, final boolean withWantedItems, final boolean sample, final BooleanCallback result)
        {
        // The flags are logged before the thread starts, so the log records the request even when
        // the insert fails or never finishes.
        logger.logInfo("addDefaultCategories:{}, addMaternityWantedItems:{}, addSamples:{}", withCategories, withWantedItems, sample);

        Thread thread =
        new Thread(new DefaultDataInserter(this, withCategories, withWantedItems, sample, context, result));
        thread.start();

        }

    /* ========================================= */
    /* Stats methods                               */
    /* ========================================= */

    public void getCountByType(ResultCallback<Map<com.obvilor.baby.model.ItemCategory.CategoryType, Integer>> callback)
        {
        logger.logDebug(">>> called");
        long start = System.currentTimeMillis();
        new Thread(new CountTotalsLoader(this, start, callback)).start();
        }

    public void getCostTotals(ResultCallback<Map<com.obvilor.baby.model.ItemCategory.CategoryType, Float>> callback)
        {
        logger.logDebug(">>> called");
        long start = System.currentTimeMillis();
        new Thread(new CostTotalsLoader(this, start, callback)).start();
        }

    public void getClotheCostByAge(int status, ResultCallback<List<BabyDatabase.ClotheCostByAge>> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        // status is forwarded unchanged; the result list holds BabyDatabase.ClotheCostByAge rows.
        new Thread(new CategoryLoader(this, status, start, callback)).start();
        }

    public void getCostByMonth(com.obvilor.baby.model.ItemCategory.CategoryType type, ResultCallback<List<BabyDatabase.DateStats>> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new CostByMonthLoader(this, type, start, callback)).start();
        }

    /* ========================================= */
    /* Label    methods                          */
    /* ========================================= */

    public void getLabels(ResultCallback<List<com.obvilor.baby.model.Label>> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new AllItemsLoader(this, start, callback)).start();
        }

    public void loadLabelById(long id, ResultCallback<com.obvilor.baby.model.Label> callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemFetcherById(this, id, start, callback)).start();
        }

    public void loadAllLabels(ResultCallback<CategoryStats<Label>> stat)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemsSetLoader(this, start, stat)).start();
        }

    public void loadItemsByLabel(com.obvilor.baby.model.Label label, ResultCallback<List<com.obvilor.baby.model.BabyItem>> callback)
        {
        // No start stamp and no ">>> called" log for this request.
        new Thread(new ItemsByOwnerLoader(this, label, callback)).start();
        }

    public void deleteLabel(com.obvilor.baby.model.Label label, BooleanCallback callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemUpdater(this, label, start, callback)).start();
        }

    public void updateLabel(@NonNull com.obvilor.baby.model.Label unlabeled, BooleanCallback callback)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        new Thread(new ItemRemover(this, unlabeled, start, callback)).start();
        }

    public boolean isTagPresent(String tagText)
        {
        // Synchronous: the name check runs on the calling thread and the answer is returned
        // directly.
        return database.labelNameExists(tagText, -1);
        }

    /**
     * Synchronous: true when an item still uses this image file.
     */
    public boolean isImageUsed(String imageName)
        {
        return database.hasItemWithImage(imageName);
        }

    /* ========================================= */
    /* Paire   methods                          */
    /* ========================================= */

    public void saveItemWithLabels(long itemId, List<Long> setIds, BooleanCallback result)
        {
        // Uses the current time as lastModifyDate; it is read separately from the start stamp in
        // the other overload, so the two may differ by a few milliseconds.
        saveItemWithLabels(itemId, setIds, System.currentTimeMillis(), result);
        }

    public void saveItemWithLabels(long itemId, List<Long> setIds, long lastModifyDate, BooleanCallback result)
        {
        logger.logDebug(">>> called");
        long start =
        System.currentTimeMillis();
        // lastModifyDate and start are different values: the first is passed for the pairing, the
        // second is only the timing stamp.
        new Thread(new ItemListInserter(this, itemId, setIds, lastModifyDate, start, result)).start();
        }

    /* ============================== */
    /* SYNC methods                  */
    /* =============================*/
    public void hideImportMessages(BooleanCallback result)
        {
        new Thread(new SyncRunner(this, result)).start();
        }

    /**
     * Synchronous. Adds each default label only when no label with that name exists, so running it
     * again does not create duplicates. The -1 is passed to labelNameExists as given.
     */
    public void syncItemsFromFile(Context context)
        {
        // createLabels may return null or an empty list; both leave the database untouched.
        List<Label> labels = com.obvilor.baby.model.DefaultCatalog.createLabels(context);
        if (labels != null && !labels.isEmpty()) {
            for (Label label : labels) {
                if (!database.labelNameExists(label.getName(), -1)) {
                    database.saveLabel(label);
                    }
                }
            }
        }

    /* ========================================= */
    /* Utilities methods                         */
    /* ========================================= */

    public BabyDatabase getDatabase()
        {
        // Returns the shared instance itself; callers using it directly bypass the worker threads
        // and run queries on their own thread.
        return database;
        }

    /**
     * Synchronous: the image names of all items, read on the calling thread.
     */
    public List<String> getImageNames()
        {
        return database.getItemImageNames();
        }

    /**
     * Whole months from the stored birthday to today, counted by calendar month and reduced by one
     * when today's day of month has not yet reached the birthday's; 0 when no birthday is stored
     * or it lies in the future.
     */
    public int getBabyAgeInMonth()
        {
        // 0 is the default when the key was never written and is treated as unset below.
        long babyBirthDay = preferences.getLong("pref_baby_birthday", 0);
        logger.logInfo("getBabyAgeInMonth : {} ", DateUtils.formatDate(babyBirthDay));
        int babyAgeInMonth = 0;

        // Both an unset (0 or negative) birthday and a future one skip the calculation and yield
        // 0.
        if (babyBirthDay > 0 && babyBirthDay <= System.currentTimeMillis()) {
            Calendar calBabyBirthday = DateUtils.toCalendar(babyBirthDay);
            Calendar calDay = DateUtils.now();
            logger.logInfo("getBabyBirthDayStamp : {} ", DateUtils.formatDate(babyBirthDay));
            // Calendar.MONTH is zero-based, but only the difference is used, so the offset
            // cancels; the value may be negative until the year term is added.
            babyAgeInMonth = calDay.get(Calendar.MONTH) - calBabyBirthday.get(Calendar.MONTH);
            if (calBabyBirthday.get(Calendar.YEAR) < calDay.get(Calendar.YEAR)) {
                // Example: born month index 10, day 20, one year before today; today is month
                // index 1, day 5. Month difference 1 - 10 = -9, plus 12 gives 3.
                babyAgeInMonth += 12 * (calDay.get(Calendar.YEAR) - calBabyBirthday.get(Calendar.YEAR));
                }
            // Continuing the example, day 5 is before day 20, so the last month is not complete
            // and the result becomes 2. The > 0 guard keeps a zero result from dropping to -1.
            if (babyAgeInMonth > 0 && calDay.get(Calendar.DAY_OF_MONTH) < calBabyBirthday.get(Calendar.DAY_OF_MONTH)) {
                babyAgeInMonth--;
                }
            logger.logInfo("getBabyAgeInMonth : {} ", babyAgeInMonth);
            // Both return statements give the same variable; this one only follows the logging.
            return babyAgeInMonth;
            }
        return babyAgeInMonth;
        }

    /* ============================== */
    /* App preferences */
    /* =============================*/
    public long getBabyBirthday()
        {
        // Raw epoch milliseconds, 0 when unset; the same key feeds getBabyAgeInMonth.
        return preferences.getLong("pref_baby_birthday", 0);
        }

    public void setBabyBirthday(long date)
        {
        logger.logInfo("setBabyBirthDay : {} ", date);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("pref_baby_birthday", date);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getter sees the new value even before the write completes.
        editor.apply();
        logger.logInfo("setBabyBirthDay : {} done ", date);
        }

    /* ========================================= */
    /* Limit methods                          */
    /* ========================================= */
    public boolean isWantedLimitReached()
        {
        // Returns true for the full version without querying; otherwise true only while fewer than
        // 10 needs exist, so 9 gives true and 10 gives false.
        boolean isFull = isFullVersion();
        if (isFull) {
            logger.logDebug("isFullVersion!");
            return true;
            }
        int demandedCount = database.getNeedCount();
        logger.logDebug("getWantedItemsCount :" + demandedCount);

        return demandedCount < 10;
        }

    public boolean isItemLimitReached()
        {
        boolean isFull = isFullVersion();
        if (isFull) {
            logger.logDebug("isFullVersion!");
            return true;
            }
        
        // Same shape with a threshold of 200 total items: 199 gives true, 200 gives false.
        int allCount = database.getTotalCount();
        logger.logDebug("allItemsCount :" + allCount);
        return allCount < 200;
        }

    public void loadItemCount(ResultCallback<Integer> callback)
        {
        // No start stamp is passed; the task alone decides what it logs.
        new Thread(new ItemCountLoader(this, callback)).start();
        }

    public void setSendCountItems(boolean sendCount)
        {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("send_count_items", sendCount);
        editor.apply();
        }

    public boolean isSendCountItems()
        {
        return preferences.getBoolean("send_count_items", false);
        }

    public void setDbInitialized(boolean isInit)
        {
        logger.logInfo("setDBInitialized : {} ", isInit);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_db_init", isInit);
        editor.apply();
        }

    public boolean isDbInitialized()
        {
        // False until setDbInitialized(true) has been applied.
        return preferences.getBoolean("pref_db_init", false);
        }

    public void setFullVersion(boolean isFullVersion)
        {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_is_full_version", isFullVersion);
        editor.apply();
        }

    public boolean isFullVersion()
        {
        // Defaults to false, so both limit checks above query the database until
        // setFullVersion(true) is stored.
        return preferences.getBoolean("pref_is_full_version", false);
        }

    /**
     * The flag written is full_version_dialog_shown; pref_is_full_version is not changed here.
     */
    public void setFullVersionDialogShown(boolean isFullVersion)
        {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("full_version_dialog_shown", isFullVersion);
        editor.apply();
        }

    public boolean isFullVersionDialogShown()
        {
        return preferences.getBoolean("full_version_dialog_shown", false);
        }

    public void setGridFavoriteItemDisplay(boolean favoriteItemDisplay)
        {
        logger.logInfo("setGridFavoriteItemDisplay : {} ", favoriteItemDisplay);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_item_display", favoriteItemDisplay);
        editor.apply();
        }

    public boolean isGridFavoriteItemDisplay()
        {
        // The value is logged on every read.
        boolean favoriteItemDisplay = preferences.getBoolean("pref_item_display", false);
        logger.logInfo("isGridFavoriteItemDisplay : {} ", favoriteItemDisplay);

        return favoriteItemDisplay;
        }

    public void setGenerousPrice(String generousPrice)
        {
        logger.logInfo("setGenerousPrice : {} ", generousPrice);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_generous_price", generousPrice);
        editor.apply();
        }

    public void setCompletePrice(String completePrice)
        {
        logger.logInfo("setCompletePrice : {} ", completePrice);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_complete_price", completePrice);
        editor.apply();
        }

    public String getGenerousPrice()
        {
        // Null when never set; prices are kept as strings and not parsed here.
        String price = preferences.getString("pref_generous_price", null);
        logger.logInfo("getGenerousPrice : {} ", price);
        return price;
        }

    public String getCompletePrice()
        {
        String price = preferences.getString("pref_complete_price", null);
        logger.logInfo("getCompletePrice : {} ", price);
        return price;
        }

    public void setCurrentSorting(int sorting)
        {
        logger.logInfo("setCurrentSorting : {} ", sorting);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pref_sort", sorting);
        editor.apply();
        }

    public int getCurrentSorting()
        {
        // Defaults to 1 when no sorting has been stored.
        return preferences.getInt("pref_sort", 1);
        }

    public boolean isIntroShown()
        {
        return preferences.getBoolean("pref_intro_shown", false);
        }

    public void setIntroShown(boolean intro)
        {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_intro_shown", intro);
        editor.apply();
        }

    public boolean isClotheByCategories()
        {
        // Defaults to true, unlike most flags here.
        return preferences.getBoolean("pref_clothe_by_categories", true);
        }

    public void setClotheByCategories(boolean clotheByCategories)
        {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_clothe_by_categories", clotheByCategories);
        editor.apply();
        }

    public boolean isMaternityDisplayed()
        {
        // Also defaults to true when never written.
        return preferences.getBoolean("maternity_displayed", true);
        }

    public void setMaternityDisplayed(boolean maternity_displayed)
        {
        logger.logInfo("setMaternityCaseDisplayed : {} ", maternity_displayed);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("maternity_displayed", maternity_displayed);
        editor.apply();
        }
    }

/*
 * Checks BabyDataManager's asynchronous data jobs against Robolectric's fresh database for each
 * test: default seeding, saving and deleting categories, sets, items, labels and clothe sizes,
 * totals, and a reset. Each test gets the manager from RoboGuice's base injector for the
 * application, starts one job with an Await as its callback, and blocks until that callback fires.
 * counts() reads the full model to compare sizes before and after a job. Direct getDatabase()
 * calls set up data or check results synchronously between the awaited jobs.
 */
package com.obvilor.baby.worker;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data jobs through BabyDataManager as RoboGuice injects it, each callback awaited. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Application app;
    private BabyDataManager dataManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The base injector for the application supplies the manager wired as the app itself gets
        // it.
        dataManager = RoboGuice.getOrCreateBaseApplicationInjector(app).getInstance(BabyDataManager.class);
    }

    /** Waits for one callback of a BabyDataManager call. */
    private static final class Await<T> implements BabyDataManager.ResultCallback<T>, BabyDataManager.BooleanCallback {
        /**
         * Set to one count: the first callback releases get(), and a later callback only
         * overwrites the value.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Shared between the thread that runs the callback and the test thread waiting in get().
         */
        private final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onResult(T result) {
            value.set(result);
            latch.countDown();
        }

        /**
         * The Boolean overload lets the same object serve as a BooleanCallback for jobs that
         * report only success.
         */
        @Override
        public void onResult(Boolean result) {
            value.set(result);
            latch.countDown();
        }

        @SuppressWarnings("unchecked")
        T get() throws InterruptedException {
            // Fails the test if no callback arrives within twenty seconds, instead of hanging the
            // run.
            assertTrue("no answer", latch.await(20, TimeUnit.SECONDS));
            // Unchecked cast: T must match the kind of value the job passes back.
            return (T) value.get();
        }
    }

    private int[] counts() {
        FullModel model = dataManager.getFullModel(true);
        // Four totals, with clothe and object figures added together: categories, sets, items and
        // labels, in that order.
        return new int[] {model.clotheCategories.size() + model.objectCategories.size(),
                model.clotheSets.size() + model.objectSets.size(),
                model.clothes.size() + model.objects.size(), model.labels.size()};
    }

    private Object insertDefaults() throws InterruptedException {
        Await<Boolean> done = new Await<>();
        // All three flags set, and the awaited Boolean reports whether seeding succeeded.
        dataManager.insertDefaultData(app, true, true, true, done);
        return done.get();
    }

    @Test
    public void defaultDataFillsAnEmptyDatabaseOnceWithoutDuplicates() throws Exception {
        // A fresh database starts with all four counts at zero.
        assertEquals(Arrays.toString(new int[4]), Arrays.toString(counts()));

        assertEquals(Boolean.TRUE, insertDefaults());
        int[] first = counts();
        // The defaults give exactly 29 categories and 5 labels; sets and items are only bounded,
        // not pinned to exact numbers.
        assertEquals(29, first[0]);
        assertTrue(first[1] > 29);
        assertTrue(first[2] > 0);
        assertEquals(5, first[3]);
        assertTrue(dataManager.isDbInitialized());

        FullModel model = dataManager.getFullModel(true);
        Set<String> setKeys = new HashSet<>();
        for (ItemGroup set : model.objectSets) {
            // Each pair of category id and label key may appear only once among the object sets.
            assertTrue("duplicate set " + set.getLabelKey(), setKeys.add(set.getCategoryId() + "/" + set.getLabelKey()));
        }

        // A second run on the filled database adds nothing, so every count matches the first run.
        insertDefaults();
        assertEquals(Arrays.toString(first), Arrays.toString(counts()));
    }

    @Test
    public void categorySetAndItemAreSavedReadAndDeletedWithLabelLinks() throws Exception {
        ItemCategory category = new ItemCategory(0L, CategoryType.OBJECT, "Bath", "ic_baby_shower", 1L, 1L, null);
        // Saving fills in the category's id.
        assertEquals(Boolean.TRUE, save(category));
        assertTrue(category.getId() > 0);
        // Passing -1 as the last argument excludes no row, as the clothe size checks below show
        // for the same argument.
        assertTrue(dataManager.getDatabase().categoryNameExists("Bath", CategoryType.OBJECT, -1));

        ObjectSet set = new ObjectSet();
        set.setName("Bath tub");
        set.setCategoryId(category.getId());
        Await<Boolean> savedSet = new Await<>();
        dataManager.saveItemSet(set, savedSet);
        assertEquals(Boolean.TRUE, savedSet.get());

        ObjectItem item = new ObjectItem(set.getId());
        item.setName("Folding tub");
        item.setCount(2);
        item.setCost(12.5f);
        Await<Boolean> stored = new Await<>();
        dataManager.storeItem(item, stored);
        assertEquals(Boolean.TRUE, stored.get());
        assertTrue(item.getId() > 0);

        Label label = new Label();
        label.setName("Favourite");
        dataManager.getDatabase().saveLabel(label);
        Await<Boolean> linked = new Await<>();
        dataManager.saveItemWithLabels(item.getId(), new ArrayList<>(Arrays.asList(label.getId())), linked);
        assertEquals(Boolean.TRUE, linked.get());
        Await<List<Long>> labelIds = new Await<>();
        dataManager.loadLabelIds(item.getId(), labelIds);
        // Reading back returns just the one linked label id.
        assertEquals(Arrays.asList(label.getId()), labelIds.get());

        Await<ItemGroup> readSet = new Await<>();
        dataManager.loadItemSet(set.getId(), readSet);
        ItemGroup back = readSet.get();
        // The set's name comes back as its label key.
        assertEquals("Bath tub", back.getLabelKey());
        assertEquals(1, back.getItems().size());
        assertEquals("Folding tub", back.getItems().get(0).getName());
        assertEquals(2, back.getItems().get(0).getCount());

        Await<Boolean> deleted = new Await<>();
        // Deleting the category also removes its set, so loading the set afterwards gives null and
        // the name is free again.
        dataManager.deleteCategory(category, deleted);
        assertEquals(Boolean.TRUE, deleted.get());
        Await<ItemGroup> gone = new Await<>();
        dataManager.loadItemSet(set.getId(), gone);
        assertNull(gone.get());
        assertFalse(dataManager.getDatabase().categoryNameExists("Bath", CategoryType.OBJECT, -1));
    }

    private Object save(ItemCategory category) throws InterruptedException {
        Await<Boolean> saved = new Await<>();
        dataManager.saveCategory(category, saved);
        return saved.get();
    }

    @Test
    public void clotheSizeRangeIsSavedListedFoundAndDeleted() throws Exception {
        ClotheSize size = new ClotheSize();
        size.setMinSize(3);
        size.setMaxSize(6);
        Await<Boolean> saved = new Await<>();
        dataManager.saveClotheSize(size, saved);
        assertEquals(Boolean.TRUE, saved.get());

        Await<List<ClotheSize>> listed = new Await<>();
        dataManager.getClotheSizes(listed);
        List<ClotheSize> sizes = listed.get();
        assertEquals(1, sizes.size());
        assertEquals(3, sizes.get(0).getMinSize());
        assertEquals(6, sizes.get(0).getMaxSize());
        assertTrue(dataManager.getDatabase().clotheSizeExists(3, 6, -1));
        // The third argument excludes one id: passing the size's own id finds no other match, the
        // case for editing that row.
        assertFalse(dataManager.getDatabase().clotheSizeExists(3, 6, sizes.get(0).getId()));

        Await<Boolean> deleted = new Await<>();
        dataManager.deleteClotheSize(sizes.get(0), deleted);
        assertEquals(Boolean.TRUE, deleted.get());
        assertFalse(dataManager.getDatabase().clotheSizeExists(3, 6, -1));
    }

    @Test
    public void totalsCountCostAndValidityOfTheItems() throws Exception {
        ItemCategory category = new ItemCategory(0L, CategoryType.OBJECT, "Meals", "ic_baby_meal", 1L, 1L, null);
        save(category);
        ObjectSet set = new ObjectSet();
        set.setName("Bottles");
        set.setCategoryId(category.getId());
        dataManager.getDatabase().saveItemSet(set);
        // Three items: counts 3, 2 and 1, unit costs 4, 0 and 10, states 0, 4 and 0.
        addItem(set, 3, 4f, 0, AcquisitionType.PURCHASE);
        addItem(set, 2, 0f, 4, AcquisitionType.GIFT);
        addItem(set, 1, 10f, 0, AcquisitionType.GIFT);

        Await<Map<CategoryType, Integer>> counts = new Await<>();
        dataManager.getCountByType(counts);
        // Counts add up across items: 3 + 2 + 1 = 6.
        assertEquals(Integer.valueOf(6), counts.get().get(CategoryType.OBJECT));

        Await<Map<CategoryType, Float>> costs = new Await<>();
        dataManager.getCostTotals(costs);
        // Cost is per unit and multiplied by count: 3 × 4 + 2 × 0 + 1 × 10 = 22.
        assertEquals(22f, costs.get().get(CategoryType.OBJECT), 0.001f);

        Await<CategoryStats> validity = new Await<>();
        dataManager.loadValidityCount(validity);
        CategoryStats stats = validity.get();
        // Totals by state add counts: state 0 holds 3 + 1 = 4, and state 4 holds 2.
        assertEquals(4f, stats.getTotal(0), 0.001f);
        assertEquals(2f, stats.getTotal(4), 0.001f);

        Await<CategoryStats> acquisition = new Await<>();
        dataManager.getAcquisitionStats(acquisition);
        // Gifts add 2 + 1 = 3; the need count is the 2 in state 4, and the total count covers all
        // 6.
        assertEquals(3f, acquisition.get().getTotal(AcquisitionType.GIFT), 0.001f);
        assertEquals(2, dataManager.getDatabase().getNeedCount());
        assertEquals(6, dataManager.getDatabase().getTotalCount());
    }

    private void addItem(ItemGroup set, int count, float cost, int state, AcquisitionType type) {
        BabyItem item = new ObjectItem(set.getId());
        item.setName("item " + count);
        item.setCount(count);
        item.setCost(cost);
        item.setState(state);
        item.setAcquisitionType(type);
        // Saved synchronously, so every item exists before the awaited totals run.
        dataManager.getDatabase().saveItem(item);
    }

    @Test
    public void resetEmptiesTheDatabaseAndDefaultsSeedAgain() throws Exception {
        insertDefaults();
        int[] seeded = counts();

        Await<Boolean> reset = new Await<>();
        dataManager.resetData(app, reset);
        assertEquals(Boolean.TRUE, reset.get());
        int[] empty = counts();
        // Categories, sets and items all drop to zero; the label count is not checked.
        assertEquals(0, empty[0]);
        assertEquals(0, empty[1]);
        assertEquals(0, empty[2]);

        insertDefaults();
        // Seeding after the reset gives the same counts as the first seeding.
        assertEquals(Arrays.toString(seeded), Arrays.toString(counts()));
    }
}

/*
 * Checks rules of the baby-item data layer against a Robolectric application: each test gets the
 * injected BabyDataManager and its BabyDatabase, saves categories, sets and items, then asserts on
 * queries, sorting, stored stamps, the computed baby age and the item limit. setUp runs before
 * every test and creates a fresh "Bath" category with one set, which the helpers use as the
 * default owner of new items.
 */
package com.obvilor.baby.worker;

import android.app.Application;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the data jobs rest on: state filters, cost order, stamps, age and the free limit. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private BabyDataManager dataManager;
    private BabyDatabase database;
    private ObjectSet set;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager comes from RoboGuice's base injector for the Robolectric application, and
        // the database is taken from it, so both share one store.
        dataManager = RoboGuice.getOrCreateBaseApplicationInjector(app).getInstance(BabyDataManager.class);
        database = dataManager.getDatabase();
        set = newSet("Bath", "Tub");
    }

    /**
     * The category is saved before the set is built, so that the id read from it after saving is
     * the one the set points at.
     */
    private ObjectSet newSet(String categoryName, String setName) {
        ItemCategory category = new ItemCategory(0L, CategoryType.OBJECT, categoryName, "ic_baby_shower", 1L, 1L, null);
        database.saveCategory(category);
        ObjectSet newSet = new ObjectSet();
        newSet.setName(setName);
        newSet.setCategoryId(category.getId());
        database.saveItemSet(newSet);
        return newSet;
    }

    /**
     * Saves an object item with the given count, cost and state into the set, and returns it so a
     * caller can change it further.
     */
    private BabyItem addItem(ObjectSet owner, int count, float cost, int state) {
        BabyItem item = new ObjectItem(owner.getId());
        item.setName("item " + state + "/" + cost);
        item.setCount(count);
        item.setCost(cost);
        item.setState(state);
        database.saveItem(item);
        return item;
    }

    @Test
    public void itemsMatchingAnyOfSeveralStatesAreFound() {
        addItem(set, 1, 0f, 4);
        addItem(set, 1, 0f, 5);
        addItem(set, 1, 0f, 0);
        // Only the two items in states 4 and 5 match; the state-0 item is left out.
        List<BabyItem> found = database.getItemsByValidityStates(CategoryType.OBJECT, new ArrayList<>(Arrays.asList(4, 5)));
        assertEquals(2, found.size());
        // Passing null as the type still returns the single state-0 item.
        assertEquals(1, database.getItemsByValidityStates(null, new ArrayList<>(Arrays.asList(0))).size());
    }

    @Test
    public void categoryCostsSortByCostEvenWhenTheyDifferByLessThanOne() {
        ObjectSet dearer = newSet("Zoo", "Animals");
        // The costs 5.2 and 5.7 differ by less than one, so the expected order holds only if the
        // fractional part counts when sorting.
        addItem(set, 1, 5.2f, 0);
        addItem(dearer, 1, 5.7f, 0);
        List<BabyDatabase.CategoryStats> stats = database.getCategoryStats(CategoryType.OBJECT, -1);
        BabyDatabase.CategoryStats.sort(stats);
        // After sorting, the dearer category comes first: 5.7 for "Zoo" before 5.2 for "Bath".
        assertEquals("Zoo", stats.get(0).catName);
        assertEquals("Bath", stats.get(1).catName);
    }

    @Test
    public void itemsSortByPriceEvenWhenTheyDifferByLessThanOne() {
        List<BabyItem> items = new ArrayList<>();
        long createdAt = 1000L;
        for (float cost : new float[]{2.9f, 2.4f, 2.6f}) {
            BabyItem item = addItem(set, 1, cost, 0);
            // Gives the three items distinct creation stamps, 1000 to 1002, in the order they are
            // added.
            item.setCreatedAt(createdAt++);
            items.add(item);
        }
        Collections.sort(items, new BabyItem.ItemSortComparator(5));
        // With comparator mode 5, the costs come out ascending: 2.4, 2.6, 2.9.
        assertEquals(Arrays.asList(2.4f, 2.6f, 2.9f), costs(items));
        Collections.sort(items, new BabyItem.ItemSortComparator(6));
        // With mode 6, the same items come out descending.
        assertEquals(Arrays.asList(2.9f, 2.6f, 2.4f), costs(items));
    }

    private static List<Float> costs(List<BabyItem> items) {
        List<Float> costs = new ArrayList<>();
        for (BabyItem item : items) {
            costs.add(item.getCost());
        }
        return costs;
    }

    @Test
    public void clotheSizeKeepsItsCreationAndUpdateStamps() {
        // The last two arguments are the creation and update stamps, which must come back
        // unchanged from the database.
        database.saveClotheSize(new ClotheSize(0, 2, 4, 1000L, 2000L));
        ClotheSize read = database.getClotheSizes().get(0);
        assertEquals(1000L, read.getCreatedAt());
        assertEquals(2000L, read.getUpdatedAt());
    }

    @Test
    public void babyAgeCountsWholeMonthsAndIgnoresAFutureBirthday() {
        // Before any birthday is set, the age is zero.
        assertEquals(0, dataManager.getBabyAgeInMonth());
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.MONTH, -14);
        // Moving to the first of the month after going back 14 months puts the birthday on or
        // before today's day, so 14 whole months have passed.
        birthday.set(Calendar.DAY_OF_MONTH, 1);
        dataManager.setBabyBirthday(birthday.getTimeInMillis());
        assertEquals(14, dataManager.getBabyAgeInMonth());

        Calendar future = Calendar.getInstance();
        future.add(Calendar.MONTH, 2);
        dataManager.setBabyBirthday(future.getTimeInMillis());
        // A birthday two months ahead gives an age of zero, not a negative value.
        assertEquals(0, dataManager.getBabyAgeInMonth());
    }

    @Test
    public void theFreeVersionStopsAddingAt200Items() {
        // The limit checks run in the free version.
        assertFalse(dataManager.isFullVersion());
        addItem(set, 199, 0f, 0);
        assertTrue(dataManager.isItemLimitReached());
        addItem(set, 1, 0f, 0);
        assertFalse(dataManager.isItemLimitReached());
    }
}

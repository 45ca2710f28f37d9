/*
 * Builds the starter data for a new list: categories, item groups inside each category, suggested
 * items inside each group, and labels. Three boolean flags decide what is created and are passed
 * unchanged through every create method. createDefaultCategories picks which categories exist.
 * createDefaultItems fills one category based on its type and icon name, and
 * createDefaultSuggestions fills one group, so the data is built from categories down to groups
 * down to items. The static icon arrays are shared lookup tables whose positions give the indexes
 * returned by indexOfIcon and indexOfLabel and the ranking used by compareCatalogOrder.
 */
package com.obvilor.baby.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obvilor.baby.babyapp.R;

import app.images.Logger;
import app.images.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultCatalog {

    private static final Logger log = Logger.create(DefaultCatalog.class, false);

    /**
     * Object icon keys in catalog order. A key's position is its OBJECT index from indexOfIcon and
     * its object rank in compareCatalogOrder. ic_baby_nappy, ic_baby_pool and
     * ic_baby_clothe_hair_accessories also appear in clotheIcons, so each of them has two
     * positions.
     */
    public static String[] objectIcons = {
            "ic_baby_bed",
            "ic_baby_table",
            "ic_baby_stroller",
            "ic_baby_auto_seat",
            "ic_baby_shower",
            "ic_baby_creme",
            "ic_baby_towel",
            "ic_baby_sleeping_bag",
            "ic_baby_meal",
            "ic_baby_clothe_bavoir",
            "ic_baby_nappy",
            "ic_baby_deco",
            "ic_baby_toy",
            "ic_baby_animal",
            "ic_baby_book",
            "ic_baby_mother",
            "ic_baby_clothe_hair_accessories",
            "ic_baby_home",
            "ic_baby_pool"
    };
    /**
     * Clothing icon keys in catalog order, searched before objectIcons by compareCatalogOrder.
     * Moving an entry changes every CLOTHE index after it, and with it the sort order.
     */
    public static String[] clotheIcons = {
            "ic_baby_clothe_shirt",
            "ic_baby_clothe_shirt_long_sleeves",
            "ic_baby_clothe_pull",
            "ic_baby_clothe_dress",
            "ic_baby_clothe_skirt",
            "ic_baby_clothe_combi",
            "ic_baby_clothe_trousers",
            "ic_baby_clothe_short",
            "ic_baby_clothe_coat",
            "ic_baby_clothe_body",
            "ic_baby_clothe_pyj",
            "ic_baby_clothe_underpants",
            "ic_baby_pool",
            "ic_baby_clothe_sock",
            "ic_baby_clothe_tights",
            "ic_baby_clothe_tennis",
            "ic_baby_clothe_slipper",
            "ic_baby_clothe_mitten",
            "ic_baby_clothe_scarf",
            "ic_baby_nappy",
            "ic_baby_clothe_hair_accessories",
            "ic_baby_clothe_hat",
            "ic_baby_clothe_cap",
            "ic_baby_star",
            "app_icon"
    };

    /**
     * Label icon keys whose positions indexOfLabel returns. The five labels built by createLabels
     * use keys from this array.
     */
    public static String[] labelIcons = {
            "ic_label_sun",
            "ic_label_snowflake",
            "ic_label_heart",
            "ic_label_useless",
            "ic_label_star",
            "ic_gift",
            "ic_bin",
            "ic_label_coin",
            "ic_label_sell",
            "ic_label_plane",
            "ic_label_island_palm"

    };

    /**
     * Orders two icon keys by catalog position, trying the clothing order first and then the
     * object order. A pair is ranked only when both keys are found in the same array. For example,
     * ic_baby_clothe_shirt (0) against ic_baby_clothe_pull (2) gives -2. ic_baby_nappy against
     * ic_baby_bed gives 10 from the object order (10 minus 0), because ic_baby_bed is not a
     * clothing icon.
     */
    public static int compareCatalogOrder(String a, String b) {
        int orderA = indexOfIcon(ItemCategory.CategoryType.CLOTHE, a);
        int orderB = indexOfIcon(ItemCategory.CategoryType.CLOTHE, b);
        // Both lookups must succeed, since a -1 from either one would turn the difference into a
        // meaningless rank.
        if (orderA >= 0 && orderB >= 0) {
            return orderA - orderB;
        }
        orderA = indexOfIcon(ItemCategory.CategoryType.OBJECT, a);
        orderB = indexOfIcon(ItemCategory.CategoryType.OBJECT, b);
        if (orderA >= 0 && orderB >= 0) {
            return orderA - orderB;
        }
        // Unknown keys, or a clothing-only key against an object-only key, compare as equal and
        // get no defined order between them.
        return 0;
    }

    /**
     * Adds an ObjectItem tied to the group's id, colored white and named from the string resource
     * id passed as the last parameter, whatever that parameter is called.
     */
    private static void addWhiteItem(Context ctx, ItemGroup item, ArrayList<BabyItem> list, int default_item_walk_car_carrycot) {
        BabyItem it = new ObjectItem(item.getId());
        it.setName(ctx.getString(default_item_walk_car_carrycot));
        it.setColor("white");
        list.add(it);
    }

    /**
     * Linear search of labelIcons. Returns -1 for a null or empty key or one not in the array;
     * ic_label_heart, for instance, gives 2.
     */
    public static int indexOfLabel(String labelKey) {
        int i = 0;
        if (StringUtils.isNotEmpty(labelKey)) {
            for (String label : labelIcons) {
                if (label.equals(labelKey)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Returns the key's position in clotheIcons or objectIcons, chosen by the category type.
     * Returns -1 when the key is empty or absent, or when the type is neither CLOTHE nor OBJECT. A
     * null category makes the switch throw a NullPointerException.
     */
    public static int indexOfIcon(ItemCategory.CategoryType category, String labelKey) {
        int i = 0;
        String[] array;
        switch (category) {
            case CLOTHE:
                array = clotheIcons;
                break;
            case OBJECT:
                array = objectIcons;
                break;
            // Other types log a warning and leave array null, which the check below turns into a
            // -1 result instead of an exception.
            default:
                log.logWarning("Error : not supported " + category);
                array = null;
        }
        if (StringUtils.isNotEmpty(labelKey) && array != null) {
            for (String label : array) {
                if (label.equals(labelKey)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Returns the categories enabled by the flags in a fixed order, objects first and then
     * clothing, adding each one when its own condition holds. first_equipment appears in every
     * condition, so it alone enables them all. With only only_summer set, the result holds just
     * the toy, body and pyjama categories.
     */
    public static List<ItemCategory> createDefaultCategories(Context ctx, boolean first_equipment, boolean yes_for_early_step, boolean only_summer) {
        ArrayList<ItemCategory> categories = new ArrayList<>();

        // With no flag set every condition is false, so return at once rather than logging each
        // category as excluded.
        if (!first_equipment && !yes_for_early_step && !only_summer) {
            return categories;
        }

        // The icon names given here are the keys createDefaultItems branches on, so changing one
        // stops that category from getting its default groups.
        addCategory(first_equipment, ItemCategory.CategoryType.OBJECT, R.string.default_cat_baby_room, "ic_baby_bed", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.OBJECT, R.string.default_cat_walk, "ic_baby_stroller", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.OBJECT, R.string.default_cat_care, "ic_baby_shower", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.OBJECT, R.string.default_cat_product_baby, "ic_baby_creme", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.OBJECT, R.string.default_cat_textile, "ic_baby_towel", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.OBJECT, R.string.default_cat_meal, "ic_baby_meal", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.OBJECT, R.string.default_cat_nappy, "ic_baby_nappy", ctx, categories);
        addCategory(first_equipment || only_summer, ItemCategory.CategoryType.OBJECT, R.string.default_cat_toy, "ic_baby_toy", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.OBJECT, R.string.default_cat_book, "ic_baby_book", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.OBJECT, R.string.default_cat_product_mother, "ic_baby_mother", ctx, categories);

        // CLOTHE
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_top, "ic_baby_clothe_shirt", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_pull, "ic_baby_clothe_pull", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_dress, "ic_baby_clothe_dress", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_skirt, "ic_baby_clothe_skirt", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_ensemble, "ic_baby_clothe_combi", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_trousers, "ic_baby_clothe_trousers", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_shorts, "ic_baby_clothe_short", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_hot_clothe, "ic_baby_clothe_coat", ctx, categories);
        addCategory(first_equipment || yes_for_early_step || only_summer, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_body, "ic_baby_clothe_body", ctx, categories);
        addCategory(first_equipment || yes_for_early_step || only_summer, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_pyjama, "ic_baby_clothe_pyj", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_underwear, "ic_baby_clothe_underpants", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_swimsuit, "ic_baby_pool", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_socks, "ic_baby_clothe_sock", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_tights, "ic_baby_clothe_tights", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_shoes, "ic_baby_clothe_tennis", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_slippers, "ic_baby_clothe_slipper", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_mittens, "ic_baby_clothe_mitten", ctx, categories);
        addCategory(first_equipment || yes_for_early_step, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_hat, "ic_baby_clothe_hat", ctx, categories);
        addCategory(first_equipment, ItemCategory.CategoryType.CLOTHE, R.string.default_cat_cap, "ic_baby_clothe_cap", ctx, categories);

        return categories;
    }

    /**
     * Appends a category of the given type, with the translated name and icon, only when cond is
     * true; the other constructor arguments are fixed values. The translated name is logged with a
     * + or - prefix either way.
     */
    private static void addCategory(boolean cond, ItemCategory.CategoryType type, int id, String icon, Context ctx, ArrayList<ItemCategory> categories) {
        if (cond) {
            categories.add(new ItemCategory(0L, type, ctx.getString(id), icon, 0L, 0L, null));
            log.logInfo(" + {}", ctx.getString(id));
        } else {
            log.logInfo(" - {}", ctx.getString(id));
        }
    }

    /**
     * Returns the default groups for one category, choosing a branch by category type and then by
     * icon name. Icons without a branch, such as ic_baby_clothe_shirt, and flags matching no
     * condition give an empty list. Each group copies the category's id and name, so groups keep
     * whatever id the category holds at call time. A null category throws at getCategory().
     */
    public static ArrayList<ItemGroup> createDefaultItems(Context ctx, ItemCategory category, boolean first_equipment, boolean yes_for_early_step, boolean only_summer) {
        ArrayList<ItemGroup> subs = new ArrayList<>();
        if (ItemCategory.CategoryType.CLOTHE == category.getCategory()) {

            // TextUtils.equals accepts a null icon name, which just matches no branch.
            if (TextUtils.equals(category.getIconName(), "ic_baby_clothe_pull")) {
                if (yes_for_early_step) {
                    // Min size step 1, max size step 2, need 3, done 1, pending 2. createItem
                    // always starts a group as WAIT, so URGENT has to be set afterwards.
                    ItemGroup item = createItem(category, 1, 2, "ic_baby_clothe_pull", 3, 1, 2);
                    item.setStatus(ItemStatus.URGENT);
                    subs.add(item);
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_clothe_coat")) {
                if (yes_for_early_step) {
                    // A max size step of 0 makes createItem leave the max size unset.
                    ItemGroup item = createItem(category, 1, 0, "ic_baby_clothe_coat", 1, 0, 1);
                    item.setStatus(ItemStatus.URGENT);
                    subs.add(item);
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_clothe_pyj")) {
                // Either yes_for_early_step or only_summer adds this group: need 6, done 1,
                // pending 5.
                if (yes_for_early_step || only_summer) {
                    ItemGroup item = createItem(category, 1, 0, "ic_baby_clothe_pyj", 6, 1, 5);
                    item.setStatus(ItemStatus.URGENT);
                    subs.add(item);
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_clothe_body")) {
                if (yes_for_early_step || only_summer) {
                    ItemGroup item = createItem(category, 1, 0, "ic_baby_clothe_body", 6, 1, 5);
                    item.setStatus(ItemStatus.URGENT);
                    subs.add(item);
                }
                // Independent of the block above, so with first_equipment and one of the other
                // flags the body category gets two groups: an urgent one with counts and a WAIT
                // one needing 1.
                if (first_equipment) {
                    ItemGroup item = createSimpleItem(category, 1, "ic_baby_clothe_body", 1);
                    item.setStatus(ItemStatus.WAIT);
                    subs.add(item);
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_clothe_sock")) {
                if (yes_for_early_step) {
                    ItemGroup item = createItem(category, 1, 0, "ic_baby_clothe_sock", 4, 1, 3);
                    item.setStatus(ItemStatus.URGENT);
                    subs.add(item);
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_clothe_hat")) {
                if (yes_for_early_step) {
                    ItemGroup item = createItem(category, 1, 2, "ic_baby_clothe_hat", 3, 1, 2);
                    item.setStatus(ItemStatus.URGENT);
                    subs.add(item);
                }
            }
        } else if (ItemCategory.CategoryType.OBJECT == category.getCategory()) {
            // Object groups are ObjectSets named from string resources. The early-step branches
            // pass counts, which makes createEntry mark them URGENT, while the first_equipment
            // branches add entries without counts.
            if (TextUtils.equals(category.getIconName(), "ic_baby_bed")) {
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_room_light));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_room_matelas));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_room_furniture));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_room_bin));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_room_safty));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_stroller")) {
                if (yes_for_early_step) {
                    subs.add(createEntry(ctx, category, R.string.default_set_walk_bag, 1, 1, 0));
                    subs.add(createEntry(ctx, category, R.string.default_set_walk_car, 1, 0, 1));
                }
                // When both flags are set, resources such as default_set_walk_bag appear twice,
                // once with counts and once without.
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_walk_stroller));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_walk_bag));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_walk_baby_carrier));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_walk_sleep));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_walk_car));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_towel")) {
                if (yes_for_early_step) {
                    // Bibs: need 3, done 1, pending 2; the sleeping bag below needs 1 with nothing
                    // done.
                    subs.add(createEntry(ctx, category, R.string.default_set_textile_bib, 3, 1, 2));
                    subs.add(createEntry(ctx, category, R.string.default_set_textile_bath_towel, 2, 0, 2));
                    subs.add(createEntry(ctx, category, R.string.default_set_textile_sleeping_bag, 1, 0, 1));
                    subs.add(createEntry(ctx, category, R.string.default_set_textile_swaddling_clothes, 3, 1, 2));
                }
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_bib));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_bath_towel));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_blanket));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_sleeping_bag));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_swaddling_clothes));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_beach_towel));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_valance));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_textile_sleep));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_shower")) {
                if (yes_for_early_step) {
                    subs.add(createEntry(ctx, category, R.string.default_set_care_bath, 1, 0, 1));
                    subs.add(createEntry(ctx, category, R.string.default_set_care_pacifier, 1, 0, 1));
                }
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_care_bath));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_care_change));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_care_health));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_care_pacifier));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_care_toilet));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_nappy")) {
                if (yes_for_early_step) {
                    subs.add(createEntry(ctx, category, R.string.default_set_nappy_1, 2, 1, 1));
                }
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_nappy_1));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_nappy_2));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_meal")) {
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_meal_bottle));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_meal_dishes));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_meal_ustencil));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_meal_chair));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_mother")) {
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_mother_care));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_mother_beauty));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_creme")) {
                if (yes_for_early_step) {
                    subs.add(createEntry(ctx, category, R.string.default_set_baby_product_equipment, 1, 0, 1));
                    subs.add(createEntry(ctx, category, R.string.default_set_baby_product_clean, 1, 0, 1));
                    subs.add(createEntry(ctx, category, R.string.default_set_baby_product_medicament, 1, 0, 1));
                }
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_product_cream));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_product_tooth));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_product_equipment));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_product_clean));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_product_medicament));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_baby_product_solar));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_toy")) {
                // The plush entry is built with all counts at 0, so createEntry does not mark it.
                // The need of 2 and the URGENT status are set here afterwards.
                if (first_equipment || only_summer) {
                    ItemGroup entry = createSimpleEntry(ctx, category, R.string.default_set_toys_plush);
                    entry.setNeedCount(2);
                    entry.setStatus(ItemStatus.URGENT);
                    subs.add(entry);
                }
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_awakening));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_balls));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_bath));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_outside));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_snow));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_creative));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_music));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_1_2));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_3_4));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_toys_5_6));
                }
            } else if (TextUtils.equals(category.getIconName(), "ic_baby_book")) {
                if (first_equipment) {
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_book_pictures));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_book_animated));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_book_bath));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_book_touch));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_book_sound));
                    subs.add(createSimpleEntry(ctx, category, R.string.default_set_book_first_stories));
                }
            }
        }
        // Empty when no branch and flag condition matched.
        return subs;
    }

    /**
     * Builds a clothing group with only a min size and a need. Passing 0 as the max step leaves
     * the max size unset, and done and pending stay 0.
     */
    @NonNull
    private static ClotheSet createSimpleItem(ItemCategory category, int minSizeStep, String icon, int need) {
        return createItem(category, minSizeStep, 0, icon, need, 0, 0);
    }

    /**
     * Builds a ClotheSet for the category. Sizes are month values from MonthFormatter for the
     * given steps, with the max set only for a positive step. The label is the icon key passed in,
     * and the status always starts as WAIT, so callers override it when needed.
     */
    @NonNull
    private static ClotheSet createItem(ItemCategory category, int minSizeStep, int maxSizeStep, String labelKey, int need, int done, int ondemand) {
        ClotheSet sub = new ClotheSet();
        sub.setCategoryId(category.getId());
        sub.setNameCategory(category.getName());
        sub.setMinSizeMonths(MonthFormatter.monthStepAt(minSizeStep));
        if (maxSizeStep > 0) {
            sub.setMaxSizeMonths(MonthFormatter.monthStepAt(maxSizeStep));
        }
        sub.setLabel(labelKey);
        sub.setNeedCount(need);
        sub.setDoneCount(done);
        sub.setPendingCount(ondemand);
        sub.setStatus(ItemStatus.WAIT);
        return sub;
    }

    /**
     * Entry with every count 0, so createEntry never marks it URGENT.
     */
    @NonNull
    private static ObjectSet createSimpleEntry(Context ctx, ItemCategory category, int translateKey) {
        return createEntry(ctx, category, translateKey, 0, 0, 0);
    }

    @NonNull
    private static ObjectSet createEntry(Context ctx, ItemCategory category, int translateKey, int need, int done, int ondemand) {
        ObjectSet obj = new ObjectSet();
        obj.setCategoryId(category.getId());
        obj.setNameCategory(category.getName());
        obj.setLabel(category.getIconName());
        obj.setName(ctx.getString(translateKey));
        obj.setNeedCount(need);
        obj.setDoneCount(done);
        obj.setPendingCount(ondemand);
        if (need > 0) {
            obj.setStatus(ItemStatus.URGENT);
        }
        return obj;
    }

    /**
     * Returns sample items for one group. The only_summer block and the yes_for_early_step block
     * each take at most one matching branch and run independently, so one group can get items from
     * both. Every item is then stamped with the current time and the count is logged. A group
     * matching no branch gives an empty list.
     */
    public static ArrayList<BabyItem> createDefaultSuggestions(Context ctx, ItemGroup item, boolean first_equipment, boolean yes_for_early_step, boolean only_summer) {
        ArrayList<BabyItem> items = new ArrayList<>();
        if (only_summer) {
            // && short-circuits, so the ClotheSet cast runs only once the name matches. A group
            // with a matching name that is not a ClotheSet would throw ClassCastException.
            if (TextUtils.equals(item.getName(), "ic_baby_clothe_pyj") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                BabyItem it = new ClotheItem(item.getId());
                it.setName(ctx.getString(R.string.default_clothe_pyjama_name));
                // The pyjama suggestion is recorded as a gift, with the giver's name taken from
                // resources.
                it.setAcquisitionType(AcquisitionType.GIFT);
                it.setWho(ctx.getString(R.string.default_clothe_pyjama_who));
                it.setColor("coral_dark");
                items.add(it);
            } else if (TextUtils.equals(item.getName(), "ic_baby_clothe_body") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                BabyItem it = new ClotheItem(item.getId());
                it.setName(ctx.getString(R.string.default_clothe_body_name));
                it.setBrand(ctx.getString(R.string.default_clothe_body_brand));
                it.setCost(10f);
                it.setColor("blue");
                items.add(it);
            } else if (TextUtils.equals(item.getLabelKey(),ctx.getString(R.string.default_set_meal_bottle))) {
                BabyItem it = new ObjectItem(item.getId());
                it.setName(ctx.getString(R.string.default_object_bottle_name));
                it.setCost(10f);
                it.setColor("blue");
                items.add(it);
            } else if (TextUtils.equals(item.getLabelKey(),ctx.getString(R.string.default_set_toys_plush))) {
                BabyItem it = new ObjectItem(item.getId());
                it.setName(ctx.getString(R.string.default_object_teddy_name));
                it.setCost(10f);
                it.setColor("orange_dark");
                items.add(it);
            }
        }

        if (yes_for_early_step) {
            if (TextUtils.equals(item.getName(), "ic_baby_clothe_pull") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                addWhiteSpecialItem(ctx, item, items, R.string.default_item_pull_woll);
            } else if (TextUtils.equals(item.getName(), "ic_baby_clothe_coat") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                addWhiteSpecialItem(ctx, item, items, R.string.default_item_coat_first);
            } else if (TextUtils.equals(item.getName(), "ic_baby_clothe_pyj") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                addWhiteSpecialItem(ctx, item, items, R.string.default_item_pyjama_first);
            } else if (TextUtils.equals(item.getName(), "ic_baby_clothe_body") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                addWhiteSpecialItem(ctx, item, items, R.string.default_item_body_first);
            } else if (TextUtils.equals(item.getName(), "ic_baby_clothe_hat") && ((ClotheSet) item).getMinSizeMonths() == 1) {
                addWhiteSpecialItem(ctx, item, items, R.string.default_item_hat_woll);
            } else if ("ic_baby_stroller".equals(item.getName()) && TextUtils.equals(item.getLabelKey(), ctx.getString(R.string.default_set_walk_car))) {
                addWhiteItem(ctx, item, items, R.string.default_item_walk_car_carrycot);
            } else if ("ic_baby_shower".equals(item.getName()) && TextUtils.equals(item.getLabelKey(), ctx.getString(R.string.default_set_care_bath))) {
                addWhiteItem(ctx, item, items, R.string.default_item_bath_thermometer);
            } else if ("ic_baby_creme".equals(item.getName()) && TextUtils.equals(item.getLabelKey(), ctx.getString(R.string.default_set_baby_product_medicament))) {
                // The medication group gets two white items, as does the cleaning group below.
                addWhiteItem(ctx, item, items, R.string.default_item_baby_product_medicament_physiological_serum);
                addWhiteItem(ctx, item, items, R.string.default_item_baby_product_medicament_sterile_compress);
            } else if ("ic_baby_creme".equals(item.getName()) && TextUtils.equals(item.getLabelKey(), ctx.getString(R.string.default_set_baby_product_equipment))) {
                addWhiteItem(ctx, item, items, R.string.default_item_baby_product_equipment_rectal_thermometer);
            } else if ("ic_baby_creme".equals(item.getName()) && TextUtils.equals(item.getLabelKey(), ctx.getString(R.string.default_set_baby_product_clean))) {
                addWhiteItem(ctx, item, items, R.string.default_item_baby_product_clean_square_cottons);
                addWhiteItem(ctx, item, items, R.string.default_item_baby_product_clean_wipes);
            }
            // Sets state 4 on every item in the list, including any added by the only_summer block
            // above, not just those created in this block.
            for (BabyItem it : items) {
                it.setState(4);
            }
        }

        // Stamps every item from either block with the time of this call.
        for (BabyItem it : items) {
            it.setCreatedAt(System.currentTimeMillis());
        }
        log.logInfo("for {} created {}", item.getLabelKey(), items.size());
        return items;
    }

    /**
     * Same as addWhiteItem but creates a ClotheItem, for clothing groups; the last parameter is
     * the name's string resource id.
     */
    private static void addWhiteSpecialItem(Context ctx, ItemGroup item, ArrayList<BabyItem> items, int default_item_body_first) {
        BabyItem it = new ClotheItem(item.getId());
        it.setName(ctx.getString(default_item_body_first));
        it.setColor("white");
        items.add(it);
    }


    /**
     * Returns five fixed labels with ids 1 to 5, icons from labelIcons and a fifth argument
     * counting 0 to 4 in list order. Both time arguments get the same instant, and repeated calls
     * return the same ids.
     */
    public static List<Label> createLabels(Context ctx) {
        ArrayList<Label> labels = new ArrayList<>();
        long now = System.currentTimeMillis();
        labels.add(new Label(1L, ctx.getString(R.string.label_favorite), "ic_label_heart", "fushia", 0, now, now));
        labels.add(new Label(2L, ctx.getString(R.string.label_useless), "ic_label_useless", "orange_dark", 1, now, now));
        labels.add(new Label(3L, ctx.getString(R.string.label_winter), "ic_label_snowflake", "blue", 2, now, now));
        labels.add(new Label(4L, ctx.getString(R.string.label_summer), "ic_label_sun", "orange_dark", 3, now, now));
        labels.add(new Label(5L, ctx.getString(R.string.label_to_sell), "ic_label_sell", "blue", 4, now, now));
        return labels;
    }

}

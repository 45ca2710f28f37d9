/*
 * Seeds the database with default categories, groups and suggested items chosen by three flags,
 * merging them into what already exists instead of duplicating. A full model snapshot is read
 * once; each default category is matched against it and reused or saved. Each default group under
 * it is then matched, and its need, pending and done counts are raised to at least the default
 * values. For objects or sizes, missing suggestions are saved and appended to the group's item
 * list. It then syncs items from file, cleans orphans and reports true to the callback if one is
 * set.
 */
package com.obvilor.baby.worker;

import android.content.Context;

import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.DefaultCatalog;
import com.obvilor.baby.model.Entity;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;

import java.util.ArrayList;
import java.util.List;

class DefaultDataInserter implements Runnable {
    final BabyDataManager manager;
    final boolean clothes, objects, sizes;
    final Context context;
    final BabyDataManager.BooleanCallback callback;

    DefaultDataInserter(BabyDataManager m, boolean c, boolean o, boolean s, Context ctx, BabyDataManager.BooleanCallback cb) {
        this.manager=m; this.clothes = c; this.objects = o; this.sizes = s; this.context = ctx; this.callback = cb;
    }

    @Override
    public void run() {
        // With all three flags false, no defaults are built and the database is not marked
        // initialized, but the file sync, orphan cleanup and callback below still run.
        if(clothes || objects || sizes) {
            // Taken once before the loop; every find call below searches this snapshot rather than
            // the database.
            FullModel model = manager.getFullModel(false);

            List<ItemCategory> sections = DefaultCatalog.createDefaultCategories(context, clothes, objects, sizes);
            for(Entity en1 : sections) {
                ItemCategory s = (ItemCategory)en1;

                BabyDataManager.logger.logInfo("addDefaultData => {}", s.getSubtitle(context));
                // A matching stored category replaces the default, so its groups attach to the
                // stored one instead of a duplicate.
                ItemCategory existingSection = (ItemCategory)FullModel.find(model, s);
                if(existingSection!=null) {
                    BabyDataManager.logger.logInfo("addDefaultData - use existing : {}", existingSection);
                    s = existingSection;
                }
                else {
                    manager.database.saveCategory(s);
                    BabyDataManager.logger.logInfo("addDefaultData + created");
                }

                ArrayList<ItemGroup> catList = DefaultCatalog.createDefaultItems(context, s, clothes, objects, sizes);
                // No default groups for this category, so move on to the next one.
                if(catList==null || catList.isEmpty()) continue;

                for(ItemGroup c : catList) {
                    BabyDataManager.logger.logInfo("addDefaultData ==> {} {}", c.getNeedCount(), c.getSubtitle(context));
                    ItemGroup existingCat = (ItemGroup)FullModel.find(model, c);
                    if(existingCat!=null) {
                        // Counts only grow: each is raised to the default when lower and never
                        // lowered. For example, existing need 2, pending 0, done 1 against default
                        // need 5, pending 0, done 0 gives need 5, pending 0, done 1. The group is
                        // written back only when at least one count changed.
                        if( existingCat.getNeedCount()<c.getNeedCount()
                            || existingCat.getPendingCount()<c.getPendingCount()
                            || existingCat.getDoneCount()<c.getDoneCount() ) {
                            if(existingCat.getNeedCount()<c.getNeedCount()) existingCat.setNeedCount(c.getNeedCount());
                            if(existingCat.getPendingCount()<c.getPendingCount()) existingCat.setPendingCount(c.getPendingCount());
                            if(existingCat.getDoneCount()<c.getDoneCount()) existingCat.setDoneCount(c.getDoneCount());

                            BabyDataManager.logger.logInfo("addDefaultData - update existing : {}", existingCat);
                            existingCat.applyTo(manager);
                        }
                        BabyDataManager.logger.logInfo("addDefaultData - use existing : {}", existingCat);
                        // The stored group replaces the default, so suggestions are matched
                        // against its items and attached to it.
                        c = existingCat;
                    }
                    //else add it
                    else {
                        manager.database.saveItemSet(c);
                        // The new group joins the snapshot, so a second default of the same name
                        // in this run finds it.
                        (c.getKind() == ItemCategory.CategoryType.CLOTHE ? model.clotheSets : model.objectSets).add(c);
                        BabyDataManager.logger.logInfo("addDefaultData + created");
                    }
                    // Suggestions are built only when objects or sizes were requested; a
                    // clothes-only run stops at groups.
                    if(!objects && !sizes) continue;

                    ArrayList<BabyItem> suggestionsList = DefaultCatalog.createDefaultSuggestions(context, c, clothes, objects, sizes);
                    if(suggestionsList==null || suggestionsList.isEmpty()) continue;

                    for(BabyItem i1 : suggestionsList) {
                        BabyDataManager.logger.logInfo("addDefaultData ===> {} {}", i1.getCount(), i1.getSubtitle(context));

                        // Matched against the group's current item list, which includes items
                        // appended earlier in this loop, so a repeated suggestion is saved once.
                        Entity existingItem = FullModel.findInList(c.getItems(), i1);
                        if(existingItem!=null) {
                            BabyDataManager.logger.logInfo("addDefaultData - use existing : {}", (BabyItem)existingItem);
                            continue;
                        }

                        manager.database.saveItem(i1);
                        // The items are copied into a new list, extended and set back, rather than
                        // appended in place to the list getItems returned.
                        List<BabyItem> items = new ArrayList<>(c.getItems());
                        items.add(i1);
                        c.setItems(items);
                        BabyDataManager.logger.logInfo("addDefaultData + created");
                    }
                }
            }
            // Marked initialized only after every requested category, group and suggestion has
            // been processed.
            manager.setDbInitialized(true);
        }
        manager.syncItemsFromFile(context);

        // Orphan cleanup runs last, after the defaults and file-synced items are in place.
        manager.database.cleanOrphans();

        if(callback!=null) callback.onResult(true);
    }
}

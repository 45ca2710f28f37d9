/*
 * Fixed counts of categories, sets and items for clothes and objects, taken once from a FullModel
 * when the object is built. Later changes to the model are not reflected, and only the two item
 * counts are public.
 */
package com.obvilor.baby.model;

public class FullModelCount {

    int clotheCategoryCount   = 0;
    int clotheSetCount        = 0;
    public int clotheCount          = 0;

    int objectCategoryCount   = 0;
    int objectSetCount        = 0;
    public int objectCount          = 0;

    /**
     * Package-private and reached through FullModel.toCount; each of the six lists must be
     * non-null.
     */
    FullModelCount(FullModel model) {
        clotheCategoryCount   = model.clotheCategories.size();
        clotheSetCount        = model.clotheSets.size();
        clotheCount           = model.clothes.size();
        objectCategoryCount   = model.objectCategories.size();
        objectSetCount        = model.objectSets.size();
        objectCount           = model.objects.size();
    }

    @Override
    public String toString() {
        return "FullModelCount{" +
                "clotheCategories=" + clotheCategoryCount +
                ", clotheSet=" + clotheSetCount +
                ", clothes=" + clotheCount +
                ", objectsCategories=" + objectCategoryCount +
                ", objectSet=" + objectSetCount +
                ", objects=" + objectCount +
                '}';
    }
}

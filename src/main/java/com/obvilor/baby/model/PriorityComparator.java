package com.obvilor.baby.model;

import java.util.Comparator;

/**
 * Used to order ItemGroups by catalog order, then clothes by min size.
 */
final class PriorityComparator implements Comparator<ItemGroup> {

    @Override
    public int compare(ItemGroup item1, ItemGroup item2) {
        int result;
        // Catalog order by label decides first; min size breaks ties only between two ClotheSets.
        result = DefaultCatalog.compareCatalogOrder(item1.getName(), item2.getName());
        if (result == 0 && item1 instanceof ClotheSet && item2 instanceof ClotheSet) {
            /*
                sort clothes sub-items by min size (order of wearing, growing up)
            */
            result = Integer.compare(((ClotheSet) item1).getMinSizeMonths(), ((ClotheSet) item2).getMinSizeMonths());
        }
        return result;
    }
}

/*
 * Orders categories by where their icon names fall in the default catalog order, falling back to
 * String.compareTo on the category names when the catalog ranks two icons equally.
 */
package com.obvilor.baby.ui;

import java.util.Comparator;

import com.obvilor.baby.model.DefaultCatalog;
import com.obvilor.baby.model.ItemCategory;

class ItemComparator implements Comparator<ItemCategory> {
    final CategoryFragment fragment;

    ItemComparator(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(ItemCategory object1, ItemCategory object2) {
        int nameCmp = DefaultCatalog.compareCatalogOrder(object1.getIconName(), object2.getIconName());

        if (nameCmp == 0) {
            return object1.getName().compareTo(object2.getName());
        }
        return nameCmp;
    }
}

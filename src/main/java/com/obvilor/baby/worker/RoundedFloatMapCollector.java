/*
 * Like FloatMapCollector, but stores each value rounded to an int, mapping CategoryType to
 * Integer; rows with an empty type are skipped.
 */
package com.obvilor.baby.worker;

import app.images.StringUtils;

import java.util.Map;

class RoundedFloatMapCollector implements BabyDatabase.ValueCallback
    {

    final BabyDatabase database;
    final Map map;

    public RoundedFloatMapCollector(BabyDatabase database, Map map)
        {
        this.database = database;
        this.map = map;
        }

    @Override
    public void onRow(String key, String type, Float value)
        {
        if (StringUtils.isNotEmpty(type)) {
            // Math.round rounds half up, so 2.5 becomes 3 and 2.4 becomes 2; a null value fails
            // when unboxed.
            map.put(com.obvilor.baby.model.ItemCategory.CategoryType.valueOf(type), Math.round(value));
            }
        }
    }

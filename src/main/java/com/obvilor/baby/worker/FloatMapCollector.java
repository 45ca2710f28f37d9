/*
 * Database row callback that fills a caller-owned map from CategoryType to the row's Float value;
 * the key column is not used.
 */
package com.obvilor.baby.worker;

import app.images.StringUtils;

import java.util.Map;

class FloatMapCollector implements BabyDatabase.ValueCallback
    {

    final BabyDatabase database;
    final Map map;

    public FloatMapCollector(BabyDatabase database, Map map)
        {
        this.database = database;
        this.map = map;
        }

    @Override
    public void onRow(String key, String type, Float value)
        {
        // Rows whose type is null or empty are skipped; any other text must match a CategoryType
        // constant exactly, or valueOf throws IllegalArgumentException.
        if (StringUtils.isNotEmpty(type)) {
            map.put(com.obvilor.baby.model.ItemCategory.CategoryType.valueOf(type), value);
            }
        }
    }
